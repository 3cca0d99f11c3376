/*
 * Volley error callback for the redeem history request that passes the failure, together with the
 * activity's tag, to the shared error display helper.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class RedeemHistoryErrorListener implements Response.ErrorListener {
    private final RedeemHistoryActivity activity;

    public RedeemHistoryErrorListener(RedeemHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Methods.showErrorResponse(activity.tag, error, activity);
    }
}
