/*
 * Volley error listener that behaves the same as LeaderboardErrorLogger: it passes the failure
 * with the fragment's tag and context to Methods.showErrorResponse.
 */
package app.fragments.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

// Shows leaderboard Volley errors via the shared methods util.
public final class LeaderboardErrorToast implements Response.ErrorListener {
    public final LeaderboardFragment fragment;

    public LeaderboardErrorToast(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The context comes from the fragment at error time and is null if the fragment has been
        // detached by then.
        LeaderboardFragment fragment = this.fragment;
        Methods.showErrorResponse(fragment.tag, volleyError, fragment.getContext());
    }
}
