/* Stand-in for Google Mobile Ads: the interstitial load callback; no ads are served. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears how InterstitialAd.load ended. onAdLoaded takes Object, as the app's override does; the
 * object is an InterstitialAd.
 */
public class InterstitialAdLoadCallback {
    public InterstitialAdLoadCallback() {
    }

    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
