/*
 * Ad listener for the banner AdView built by AdMobManager.loadBannerAds. It keeps the activity and
 * layout so that on close or load failure it can call loadBannerAds again with the same arguments.
 * That call removes and destroys the current banner and builds a new one. Other events are only
 * logged.
 */
package app.ads;

import android.util.Log;
import android.widget.LinearLayout;

import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final SpinActivity activity;
    public final LinearLayout container;

    public BannerAdListener(SpinActivity activity, LinearLayout linearLayout) {
        super();
        this.activity = activity;
        this.container = linearLayout;
    }

    public final void onAdClicked() {
        Log.d("AdsManager", "Banner: onAdClicked");
    }

    public final void onAdClosed() {
        Log.d("AdsManager", "Banner: onAdClosed -> reload");
        AdMobManager.loadBannerAds(this.activity, this.container);
    }

    /**
     * Each failure starts a new load with a new listener, so a unit that keeps failing keeps
     * reloading.
     */
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AdsManager", "Banner: onAdFailedToLoad -> reload: " + loadAdError.getMessage());
        AdMobManager.loadBannerAds(this.activity, this.container);
    }

    public final void onAdImpression() {
        Log.d("AdsManager", "Banner: onAdImpression");
    }

    public final void onAdLoaded() {
        super.onAdLoaded();
        Log.d("AdsManager", "Banner: onAdLoaded");
    }

    public final void onAdOpened() {
        Log.d("AdsManager", "Banner: onAdOpened");
    }
}
