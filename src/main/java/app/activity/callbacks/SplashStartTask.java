/*
 * Runs the step that follows the splash delay. For a signed-in user it posts the stored user ID to
 * the users-data endpoint and hands both the reply and any error to SplashUserDataListener. A
 * signed-out user goes straight to LoginActivity, and the splash is finished so that Back does not
 * return to it.
 */
package app.activity.callbacks;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

// action 0: tutup aplikasi; lainnya: muat data pengguna atau buka halaman login
public final class SplashStartTask implements Runnable {

    public final SplashActivity activity;
    public final int action;

    public SplashStartTask(SplashActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0 -> activity.finishAffinity();
            default -> {
                // Methods.isUserSigned decides the branch; the stored USER_ID is then read without
                // a check of its own.
                if (Methods.isUserSigned(activity)) {
                    JSONObject parameters = new JSONObject();
                    try {
                        // A JSONException here is only printed, and the request below is sent
                        // anyway.
                        parameters.put("uid", Methods.getData(activity, Data.USER_ID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Two separate SplashUserDataListener instances act as the success and the
                    // error listener; the request joins the app-wide queue under activity.tag.
                    IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.POST, "https://backend.example//aapi_files/api_users_data.php", parameters, new SplashUserDataListener(activity), new SplashUserDataListener(activity));
                    AppClass.getInstance().addToRequestQueue(request, activity.tag);
                } else {
                    Methods.gotoNextActivity(activity, LoginActivity.class);
                    activity.finish();
                }
            }
        }
    }
}
