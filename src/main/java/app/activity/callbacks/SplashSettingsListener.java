/*
 * Handles the splash screen's settings response: it stores a fixed list of settings keys through
 * Methods.setData, then runs the device checks and the forced-update check before handing off to
 * SplashActivity.handleIntent. A rooted device or an emulator that the stored flags block gets a
 * toast, and the app closes 800 ms later through SplashExitTask. An outdated build under forced
 * update shows a progress dialog and runs TaskRunnable code 3 after 2 s. Each refusal returns
 * early, so handleIntent runs only after all enabled checks pass.
 */
package app.activity.callbacks;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.tasks.TaskRunnable;
import com.android.volley.Response;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashSettingsListener implements Response.Listener {

    public final SplashActivity activity;

    public SplashSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        SplashActivity activity = this.activity;
        String tag = activity.tag;
        try {
            JSONObject mainObject = (JSONObject) response;

            // status is compared as a string, ignoring case; any other value only toasts the
            // server message and leaves start-up where it is.
            boolean success = mainObject.getString("status").equalsIgnoreCase("1");
            if (success) {
                // Settings are saved one by one, so a missing key keeps the values saved before it
                // and ends start-up with no navigation, showing that an error occurred.
                JSONObject jsonObject = mainObject.getJSONObject("settings");
                // Each value is trimmed before it is stored, so spaces around the server's strings
                // are dropped.
                Methods.setData(activity, Data.REFER_BONUS, jsonObject.getString("refer_points").trim());
                Methods.setData(activity, Data.DAILY_SPIN_LIMIT, jsonObject.getString("daily_spin_limit").trim());
                Methods.setData(activity, Data.PRIVACY_POLICY, jsonObject.getString("privacy_policy").trim());
                Methods.setData(activity, Data.TERMS_CONDITIONS, jsonObject.getString("terms_conditions").trim());
                Methods.setData(activity, Data.REFER_DESC, jsonObject.getString("refer_desc").trim());
                Methods.setData(activity, Data.SHARE_MSG, jsonObject.getString("share_msg").trim());
                Methods.setData(activity, Data.CONTACT_EMAIL, jsonObject.getString("contact_email").trim());

                // The settings for every ad network are stored, whichever one ads_networks names.
                Methods.setData(activity, Data.ADS_NETWORK_NAME, jsonObject.getString("ads_networks").trim());
                Methods.setData(activity, Data.GAM_APP_ID, jsonObject.getString("am_app_id").trim());
                Methods.setData(activity, Data.GAM_BANNER_ID, jsonObject.getString("am_banner_id").trim());
                Methods.setData(activity, Data.GAM_INTERSTITIAL_ID, jsonObject.getString("am_interstitial_id").trim());

                Methods.setData(activity, Data.SI_APP_ID, jsonObject.getString("si_app_id").trim());

                Methods.setData(activity, Data.AL_SDK_KEY, jsonObject.getString("al_sdk_key").trim());
                Methods.setData(activity, Data.AL_BANNER_ID, jsonObject.getString("al_banner_id").trim());
                Methods.setData(activity, Data.AL_INTERSTITIAL_ID, jsonObject.getString("al_interstitial_id").trim());

                Methods.setData(activity, Data.FACEBOOK_URL, jsonObject.getString("facebook_url").trim());
                Methods.setData(activity, Data.INSTAGRAM_URL, jsonObject.getString("instagram_url").trim());
                Methods.setData(activity, Data.TWITTER_URL, jsonObject.getString("twitter_url").trim());
                Methods.setData(activity, Data.YOUTUBE_URL, jsonObject.getString("youtube_url").trim());

                // The block flags are stored as the server's strings; the checks below treat only
                // "true", in any letter case, as on.
                Methods.setData(activity, Data.IS_ROOTED_DEVICE_BLOCKED, jsonObject.getString("is_rooted_device_block").trim());
                Methods.setData(activity, Data.IS_EMULATOR_BLOCKED, jsonObject.getString("is_emulator_block").trim());
                Methods.setData(activity, Data.IS_VPN_BLOCKED, jsonObject.getString("is_vpn_block").trim());
                Methods.setData(activity, Data.IS_FORCE_UPDATE_ENABLED, jsonObject.getString("is_force_update").trim());
                Methods.setData(activity, Data.APP_VERSION_CODE, jsonObject.getString("app_version_code").trim());

                // The flag is read back from storage just written, not from the JSON object.
                if (Methods.getData(activity, Data.IS_ROOTED_DEVICE_BLOCKED).equalsIgnoreCase("true")) {
                    if (Methods.isRooted(activity)) {
                        Log.e(tag, activity.getString(R.string.app_not_support_rooted_device));
                        Toast.makeText(activity, activity.getString(R.string.app_not_support_rooted_device), Toast.LENGTH_LONG).show();
                        // Posting the exit gives the long toast 800 ms to appear before
                        // finishAffinity; returning here skips the later checks and the
                        // navigation.
                        new Handler().postDelayed(new SplashExitTask(this, 0), 800);
                        return;
                    }
                }
                if (Methods.getData(activity, Data.IS_EMULATOR_BLOCKED).equalsIgnoreCase("true")) {
                    if (Methods.isEmulator()) {
                        Log.e(tag, activity.getString(R.string.app_not_support_emulator_device));
                        Toast.makeText(activity, activity.getString(R.string.app_not_support_emulator_device), Toast.LENGTH_LONG).show();
                        // Action 1 does the same as action 0 in SplashExitTask.
                        new Handler().postDelayed(new SplashExitTask(this, 1), 800);
                        return;
                    }
                }
                if (Methods.getData(activity, Data.IS_FORCE_UPDATE_ENABLED).equalsIgnoreCase("true")) {
                    // Kode versi aplikasi ini adalah 19
                    if (!Methods.getData(activity, Data.APP_VERSION_CODE).equalsIgnoreCase(String.valueOf(19))) {
                        // Any stored version code other than exactly "19" counts as outdated, a
                        // higher one included; for example "20" also takes this path.
                        Methods.showProgressDialog(activity, "Checking Updates.");
                        // TaskRunnable code 3 runs with this listener after 2000 ms; handleIntent
                        // is not reached on this path.
                        new Handler().postDelayed(new TaskRunnable(this, 3), 2000);
                        return;
                    }
                }
                // Reached only when status is 1, every settings key was present, and no enabled
                // check refused the device or the build.
                SplashActivity.handleIntent(activity);
            } else {
                Toast.makeText(activity, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The user sees only the generic string; the parse detail goes to the stack trace
            // alone.
            Methods.showSuccessResponse(tag, activity.getString(R.string.an_unexpected_error_occurred), activity);
        }
    }

}
