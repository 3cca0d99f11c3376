/*
 * Logs failures of the reward-config request as a warning under the home fragment's tag, including
 * the error's string form. Nothing is shown to the user and the fragment's rewardConfig is not
 * touched.
 */
package app.fragments.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;

// Simple error callback for reward config request.

public final class RewardConfigErrorListener implements Response.ErrorListener {
    public final HomeFragment fragment;

    public RewardConfigErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.w(fragment.tag, "fetchRewardConfig error: " + error);
    }
}
