/*
 * Volley error callback for the splash screen; every failure is reported through
 * Methods.showErrorResponse with the activity's tag, using the activity as context.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class SplashErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Methods.showErrorResponse(activity.tag, error, activity);
    }

}
