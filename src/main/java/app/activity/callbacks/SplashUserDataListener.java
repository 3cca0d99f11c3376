/*
 * Handles the user-data request made at splash start-up and the retry button of the splash's
 * offline dialog. On status 1 the user_data object is saved through saveUserProfile and
 * MainActivity opens in place of the splash; any other status shows the server message and stays
 * on the splash.
 */
package app.activity.callbacks;

import app.ads.OnDialogButtonClickListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashUserDataListener implements OnDialogButtonClickListener, Response.Listener, Response.ErrorListener {

    public final SplashActivity activity;

    public SplashUserDataListener(SplashActivity activity) {
        this.activity = activity;
    }

    // Dipanggil oleh Response.ErrorListener untuk error Volley
    @Override
    public void onErrorResponse(VolleyError error) {
        Methods.showErrorResponse(activity.tag, error, activity);
    }

    @Override
    public void onDialogButtonClick() {
        Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
        activity.dialog.dismiss();
        // Back online, the splash starts again and asks for the settings; still offline, the
        // dialog shows again.
        if (Methods.isNetworkConnected(activity)) {
            Methods.hideProgressDialog();
            activity.recreate();
        } else {
            Methods.hideProgressDialog();
            activity.dialog.show();
        }
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONObject mainObject = (JSONObject) response;

            boolean success = mainObject.getString("status").equalsIgnoreCase("1");
            if (success) {
                JSONObject jsonObject = mainObject.getJSONObject("user_data");
                // The profile is saved before navigation, so it is already stored when
                // MainActivity starts.
                activity.saveUserProfile(jsonObject);

                // Finishing after startActivity takes the splash off the back stack.
                Methods.gotoNextActivity(activity, MainActivity.class);
                activity.finish();

            } else {
                Methods.showSuccessResponse(activity.tag, mainObject.getString("message"), activity);
            }
        } catch (JSONException e) {
            // A JSON error, such as a missing user_data key, is only printed, and the splash stays
            // up with no message.
            e.printStackTrace();
        }
    }

}
