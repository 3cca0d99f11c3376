/*
 * Listener for an AppLovin MAX banner view that only logs each event under the checkAds tag; it
 * keeps no state and starts no reload or retry.
 */
package app.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class MaxBannerListener implements MaxAdViewAdListener {

    public final void onAdClicked(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdClicked");
    }

    public final void onAdCollapsed(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdCollapsed");
    }

    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.i("checkAds", "Banner: onAdDisplayFailed");
    }

    public final void onAdDisplayed(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdDisplayed");
    }

    public final void onAdExpanded(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdExpanded");
    }

    public final void onAdHidden(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdHidden");
    }

    /**
     * A load failure is logged without its error or the unit id, so the cause of the failure is
     * not recorded here.
     */
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Log.i("checkAds", "Banner: onAdLoadFailed");
    }

    public final void onAdLoaded(MaxAd maxAd) {
        Log.i("checkAds", "Banner: onAdLoaded");
    }
}
