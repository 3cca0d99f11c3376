/*
 * Handles a JSON reply according to its status field. user_exists saves user_info, goes to
 * MainActivity and finishes the login screen. new_user saves user_info, seeds a pending referral
 * code if none is stored, and opens the referral dialog. In every case the message is logged and
 * shown as a toast, while a reply missing status or message throws JSONException before anything
 * is saved, and the exception is only printed.
 */
package app.activity.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseListener implements Response.Listener<JSONObject> {
    private final LoginActivity activity;

    public LoginResponseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        LoginActivity loginActivity;
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            boolean userExists = status.equalsIgnoreCase("user_exists");
            loginActivity = this.activity;
            if (userExists) {
                LoginActivity.saveUserData(loginActivity, response.getJSONObject("user_info"));
                Methods.gotoNextActivity(loginActivity, MainActivity.class);
                loginActivity.finish();
            } else if (status.equalsIgnoreCase("new_user")) {
                LoginActivity.saveUserData(loginActivity, response.getJSONObject("user_info"));
                String data = Methods.getData(loginActivity, "PENDING_REF_CODE");
                // A stored code that is null, empty or only whitespace is replaced with the fixed
                // default. An existing code is kept.
                if (data == null || data.trim().isEmpty()) {
                    Methods.setData(loginActivity, "PENDING_REF_CODE", "MUA8ZTJV");
                }
                LoginActivity.showReferralDialog(loginActivity);
            }
            Log.d(loginActivity.tag, message);
            Toast.makeText(loginActivity, message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
