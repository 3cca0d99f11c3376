/*
 * Reacts only to the interstitial being hidden; every other event is just logged. currentActivity
 * and interstitialAd are static on AppLovinManager, so one listener acts on whichever activity is
 * current when the ad closes.
 */
package app.wrapper;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.ads.ActionCallback;
import app.ads.AppLovinManager;

/**
 * Events of the AppLovin interstitial, logged under checkAds. Closing the ad completes the action
 * of AppLovinManager.currentActivity, which must implement ActionCallback, and loads the next ad.
 * kind is 7 at every call site.
 */
public final class MaxInterstitialListener implements MaxAdListener {

    public MaxInterstitialListener(int kind) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.i("checkAds", "Interstitial: onAdLoaded");
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.i("checkAds", "Interstitial: onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // The activity's action runs before the next load starts. If currentActivity is not an
        // ActionCallback, the cast throws and no new ad is requested.
        Log.i("checkAds", "Interstitial: onAdHidden");
        ((ActionCallback) AppLovinManager.currentActivity).onComplete();
        AppLovinManager.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.i("checkAds", "Interstitial: onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Only logs; the next load is started from onAdHidden alone.
        Log.i("checkAds", "Interstitial: onAdLoadFailed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.i("checkAds", "Interstitial: onAdDisplayFailed");
    }
}
