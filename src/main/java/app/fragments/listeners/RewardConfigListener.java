/*
 * Handles the reward-config response. When the status is 1, it builds a RewardConfig from optional
 * JSON fields with defaults and stores it on the HomeFragment. It preloads a rewarded ad through
 * RewardedAdManager only if the locally stored ad network is "google_ads_manager", rewarded ads
 * are enabled, and the unit id is non-empty.
 */
package app.fragments.listeners;

import app.ads.RewardedAdManager;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONObject;

// Reads the rewarded-ad config and preloads the rewarded ad when it is enabled.
public final class RewardConfigListener implements Response.Listener {
    public final HomeFragment fragment;

    public RewardConfigListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        HomeFragment fragment = this.fragment;
        try {
            // optInt treats a missing or non-numeric status as 0, which leaves any earlier config
            // in place.
            if (json.optInt("status", 0) == 1) {
                // The config holds whether rewarded is enabled, the unit id, and the daily click
                // limit, which defaults to 2.
                RewardConfig config = new RewardConfig();
                config.enabled = json.optBoolean("rewarded_enabled", false);
                json.optString("ad_network", "google_ads_manager");
                config.adUnitId = json.optString("admob_rewarded_unit_id", "");
                config.dailyLimit = json.optInt("max_daily_click", 2);
                fragment.rewardConfig = config;
                // The network name is read from local data under Data.ADS_NETWORK_NAME, not from
                // the response, and compared case-insensitively.
                if ("google_ads_manager".equalsIgnoreCase(Methods.getData(fragment.getContext(), Data.ADS_NETWORK_NAME))) {
                    RewardConfig config2 = fragment.rewardConfig;
                    if (config2.enabled) {
                        String adId = config2.adUnitId;
                        // The "" default means a response without a unit id skips the preload
                        // while still storing the config.
                        if (adId != null && !adId.isEmpty()) {
                            RewardedAdManager.loadRewardedAd(fragment.requireContext(), fragment.rewardConfig.adUnitId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Config errors are ignored.
        }
    }
}
