/*
 * Volley error callback for the transactions screen; each failed request goes to
 * Methods.showErrorResponse with the activity's tag and the activity as context, and nothing else
 * happens here.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class TransactionsErrorListener implements Response.ErrorListener {

    public final TransactionsActivity activity;

    public TransactionsErrorListener(TransactionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Methods.showErrorResponse(activity.tag, error, activity);
    }

}
