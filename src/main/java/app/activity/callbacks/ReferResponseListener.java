/*
 * Handles the referral post's reply. A status of 1, compared as text ignoring case, clears the
 * pending referral code, opens MainActivity and finishes the login screen. Any other status shows
 * the server's message as a toast, and a missing field throws JSONException, which is only
 * printed.
 */
package app.activity.callbacks;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferResponseListener implements Response.Listener<JSONObject> {
    private final LoginActivity activity;

    public ReferResponseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        Activity activity;
        try {
            boolean success = response.getString("status").equalsIgnoreCase("1");
            activity = this.activity;
            if (success) {
                Methods.setData(activity, "PENDING_REF_CODE", "");
                Methods.gotoNextActivity(activity, MainActivity.class);
                activity.finish();
            } else {
                Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
