/*
 * Routes taps on the home screen: action values 0, 1 and 2 open the spin, game and task
 * activities, and any other value runs the bonus path. The bonus path needs a network connection.
 * When the stored ad network name is "google_ads_manager" and the fragment's reward config is
 * enabled with an ad unit id, it enforces a per-day limit kept in shared preferences, then loads
 * and shows a rewarded ad. Otherwise it claims the bonus directly.
 */
package app.fragments.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.RewardedAdManager;
import app.wrapper.TaggedWrapper;

public final class HomeClickListener implements View.OnClickListener {

    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Methods.gotoNextActivity(fragment.requireActivity(), SpinActivity.class);
                return;
            case 1:
                Methods.gotoNextActivity(fragment.requireActivity(), GameActivity.class);
                return;
            case 2:
                Methods.gotoNextActivity(fragment.requireActivity(), TaskActivity.class);
                return;
            default:
                HomeFragment frag = this.fragment;
                // Offline taps only show the fragment's internet dialog; no bonus or ad is
                // attempted.
                if (!Methods.isNetworkConnected(frag.requireContext())) {
                    frag.internetDialog.show();
                    return;
                }

                // The name match ignores case; any other network, or none, falls through to a
                // direct claimBonus.
                if ("google_ads_manager".equalsIgnoreCase(Methods.getData(frag.getContext(), Data.ADS_NETWORK_NAME))) {

                    if (frag.rewardConfig != null && frag.rewardConfig.enabled && frag.rewardConfig.adUnitId != null && !frag.rewardConfig.adUnitId.isEmpty()) {


                        RewardConfig reward = frag.rewardConfig;
                        if (reward != null && reward.enabled) {
                            // Locale.US keeps the yyyy-MM-dd key in ASCII digits, so the stored
                            // date compares equal whatever the device locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            String today = sdf.format(new Date());

                            // Daily reward counter, reset when the stored date is not today
                            SharedPreferences sharedPreferences = frag.requireContext().getSharedPreferences("reward_prefs", Context.MODE_PRIVATE);
                            String storedDate = sharedPreferences.getString("reward_date", "");
                            int savedCount = sharedPreferences.getInt("reward_count", 0);

                            // A date from an earlier day, or the empty default on first use,
                            // resets the count to 0 and lets the ad run even if the old count was
                            // at the limit.
                            if (!today.equals(storedDate)) {
                                sharedPreferences.edit()
                                        .putString("reward_date", today)
                                        .putInt("reward_count", 0)
                                        .apply();
                            } else {
                                // With dailyLimit 3 and a stored count of 3 for today, the user
                                // gets the daily-limit message and no ad.
                                if (savedCount >= frag.rewardConfig.dailyLimit) {
                                    Methods.showSuccessResponse(frag.tag, frag.getString(R.string.daily_give_rewards), frag.getContext());
                                    return;
                                }
                            }
                        }

                        RewardedAdManager.loadRewardedAd(frag.requireContext(), frag.rewardConfig.adUnitId);
                        // The TaggedWrapper around the fragment is the callback handed to the ad
                        // for its outcome.
                        RewardedAdManager.showRewardedAd(frag.requireActivity(), frag.rewardConfig.adUnitId, new TaggedWrapper(frag, 17));
                    } else {
                        frag.claimBonus(frag.profileBinding.bonusView);
                    }

                    return;
                }

                frag.claimBonus(frag.profileBinding.bonusView);
                return;
        }
    }
}
