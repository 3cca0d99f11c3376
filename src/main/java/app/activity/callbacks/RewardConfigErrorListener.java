package app.activity.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed config fetch is only logged, and rewardConfig keeps its previous value.
 */
public final class RewardConfigErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.w("NotifDagetActivity", "fetchRewardConfig error: " + volleyError);
    }
}
