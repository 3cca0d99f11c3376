/*
 * Click handler for the daget screen: type 0 returns to the home fragment, and any other type asks
 * RewardedAdManager to show a rewarded ad for the unit ID held in DagetUrl, passing a
 * TaggedWrapper with tag 4 along with it.
 */
package app.activity.callbacks;

import android.view.View;
import android.widget.Toast;

import app.ads.RewardedAdManager;
import app.wrapper.TaggedWrapper;
import com.welbezo.apkpenghasildana.activities.DagetActivity;

public final class DagetClickListener implements View.OnClickListener {

    public final int type;
    public final DagetActivity activity;

    public DagetClickListener(final DagetActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Only type 0 is special-cased; every other value, 1 or higher or negative, takes the
        // claim path.
        switch (type) {
            case 0: {
                activity.goToHomeFragment();
                return;
            }
            default: {
                // Tombol Klaim ditekan → menampilkan Rewarded Ad
                if (activity.DagetUrl != null && activity.RewardsUrl != null) {
                    // RewardsUrl is checked too, although only DagetUrl is passed on;
                    // DagetResponseListener fills both, so a click before both responses arrive
                    // reaches the toast instead.
                    RewardedAdManager.showRewardedAd(
                            activity,
                            activity.DagetUrl,
                            new TaggedWrapper(activity, 4)
                    );
                } else {
                    // Ini seharusnya tidak terjadi jika listener untuk mengaktifkan tombol sudah benar
                    Toast.makeText(activity, "Config belum lengkap. Coba lagi.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
