package app.activity.callbacks;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONObject;

import app.ads.RewardedAdManager;

/**
 * Reads the reward config reply. Only a status of 1 replaces activity.rewardConfig; any other
 * status leaves it as it was.
 */
public final class RewardConfigListener implements Response.Listener {
    private final NotifDagetMisiKhususActivity activity;

    public RewardConfigListener(NotifDagetMisiKhususActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        try {
            if (response.optInt("status", 0) == 1) {
                RewardConfig cfg = new RewardConfig();
                // Missing keys default to rewarded ads off and an empty unit id.
                cfg.rewardedEnabled = response.optBoolean("rewarded_enabled", false);
                response.optString("ad_network", "google_ads_manager");
                cfg.adUnitId = response.optString("admob_rewarded_unit_id", "");
                activity.rewardConfig = cfg;
                // If the ad network is google_ads_manager and rewarded ads are enabled, pre-load a rewarded ad
                String adNet = Methods.getData(activity, Data.ADS_NETWORK_NAME);
                // The network name comes from stored data, not from this reply. A rewarded ad is
                // preloaded only when ads are enabled and the unit id is non-empty.
                if ("google_ads_manager".equalsIgnoreCase(adNet) && activity.rewardConfig.rewardedEnabled && activity.rewardConfig.adUnitId != null && !activity.rewardConfig.adUnitId.isEmpty()) {
                    RewardedAdManager.loadRewardedAd(activity, activity.rewardConfig.adUnitId);
                }
            }
        } catch (Exception e) {}
    }
}
