/*
 * Routes taps on the claim screen by kind. Kind 0 claims, kinds 1 to 3 open the mission, game and
 * task screens, and any other kind opens a rating page when online. A claim needs a network
 * connection and an elapsed cooldown stored in the notif_daget_main_prefs preferences. When the ad
 * setup is complete it shows a rewarded ad and stops; otherwise it stores a cooldown one hour
 * ahead, starts the countdown for it and opens the claim page.
 */
package app.activity.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads.RewardedAdManager;
import app.wrapper.TaggedWrapper;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class NotifDagetClickListener implements View.OnClickListener {
    private final NotifDagetActivity activity;
    private final int kind;

    public NotifDagetClickListener(NotifDagetActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NotifDagetActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                if (!Methods.isNetworkConnected(activity)) {
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    // The stored value is an epoch time in milliseconds and defaults to 0 when
                    // never written, so the first claim always passes this check.
                    long nextAvailableTime = activity.getSharedPreferences("notif_daget_main_prefs", Context.MODE_PRIVATE)
                            .getLong("next_available_time", 0L);
                    long currentTimeMillis = System.currentTimeMillis();
                    if (nextAvailableTime > currentTimeMillis) {
                        // Remaining time is truncated to whole seconds. For example, 90,500 ms
                        // left shows 01:30.
                        long remainingSeconds = (nextAvailableTime - currentTimeMillis) / 1000L;
                        long minutes = remainingSeconds / 60L;
                        long seconds = remainingSeconds % 60L;
                        Methods.showSuccessResponse("NotifDagetActivity",
                                String.format("Kamu baru bisa klaim lagi dalam %02d:%02d.", minutes,
                                        seconds), activity);
                    } else {
                        // These are the same three ad conditions the mission screen checks. The ad
                        // path returns before the cooldown below is written.
                        if ("google_ads_manager".equalsIgnoreCase(Methods.getData(activity, Data.ADS_NETWORK_NAME))) {
                            RewardConfig rewardConfig = activity.rewardConfig;
                            if (rewardConfig != null && rewardConfig.rewardedEnabled) {
                                String adUnitId = rewardConfig.adUnitId;
                                if (adUnitId != null && !adUnitId.isEmpty()) {
                                    RewardedAdManager.showRewardedAd(activity, activity.rewardConfig.adUnitId,
                                            new TaggedWrapper(activity, 6));
                                    return;
                                }
                            }
                        }
                        // Claim cooldown of one hour
                        long nextTime = System.currentTimeMillis() + 3600000L;
                        activity.getSharedPreferences("notif_daget_main_prefs", Context.MODE_PRIVATE).edit()
                                .putLong("next_available_time", nextTime).apply();
                        // The duration comes from a second clock read, so it is 3,600,000 ms minus
                        // the few milliseconds between the two reads.
                        activity.startCountdown(nextTime - System.currentTimeMillis());
                        activity.openUrl(activity, "https://rating.app.example/notifdaget.php");
                    }
                }
                return;
            }
            case 1:
                activity.startActivity(new Intent(activity, NotifDagetMisiKhususActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, GameActivity.class));
                // The game and task screens replace this screen by finishing it, while the mission
                // screen opens on top of it.
                activity.finish();
                return;
            case 3:
                activity.startActivity(new Intent(activity, TaskActivity.class));
                activity.finish();
                return;
            default: {
                if (!Methods.isNetworkConnected(activity)) {
                    Dialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    activity.openUrl(activity, "https://misirating.app.example/");
                }
                return;
            }
        }
    }
}
