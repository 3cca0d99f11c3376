/*
 * Handles a failed reward-config fetch by logging a warning with the error text. Nothing is
 * retried and nothing is shown to the user.
 */
package app.activity.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs the failure, so rewardConfig keeps whatever it held before.
 */
public final class MissionRewardConfigErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("NotifDagetMisiKhususActivity", "fetchRewardConfig error: " + error);
    }
}
