/*
 * Forwards a Volley error from the referral post to Methods.showErrorResponse together with the
 * login activity's tag and the activity itself. It keeps no other state.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class ReferErrorListener implements Response.ErrorListener {
    private final LoginActivity activity;

    public ReferErrorListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LoginActivity loginActivity = this.activity;
        Methods.showErrorResponse(loginActivity.tag, volleyError, loginActivity);
    }
}
