/*
 * Turns a config reply with status 1 into a new RewardConfig on NotifDagetActivity. When the
 * stored ad network matches google_ads_manager and rewards are enabled with a non-empty unit id,
 * it then starts loading a rewarded ad for that id. Missing fields fall back to rewards disabled
 * and an empty unit id, which skips the load. Any exception thrown along the way is swallowed.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.ads.RewardedAdManager;
import org.json.JSONObject;

public final class RewardConfigResponseListener implements Response.Listener<JSONObject> {
    private final NotifDagetActivity activity;

    public RewardConfigResponseListener(NotifDagetActivity notifDagetActivity) {
        this.activity = notifDagetActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Any status other than 1, including a missing one, leaves rewardConfig unchanged.
            if (response.optInt("status", 0) == 1) {
                RewardConfig rewardConfig = new RewardConfig();
                rewardConfig.rewardedEnabled = response.optBoolean("rewarded_enabled", false);
                response.optString("ad_network", "google_ads_manager");
                rewardConfig.adUnitId = response.optString("admob_rewarded_unit_id", "");
                NotifDagetActivity notifDagetActivity = this.activity;
                // The config is stored before the ad checks, so a disabled or empty config still
                // replaces the previous one.
                notifDagetActivity.rewardConfig = rewardConfig;
                if ("google_ads_manager".equalsIgnoreCase(Methods.getData(notifDagetActivity, Data.ADS_NETWORK_NAME))) {
                    if (this.activity.rewardConfig.rewardedEnabled) {
                        if (this.activity.rewardConfig.adUnitId == null || this.activity.rewardConfig.adUnitId.isEmpty()) {
                            return;
                        }
                        RewardedAdManager.loadRewardedAd(this.activity, this.activity.rewardConfig.adUnitId);
                    }
                }
            }
        } catch (Exception unused) {
            // Config errors are ignored
        }
    }
}
