/* Stand-in for Google Mobile Ads: the banner listener base class; no ads are served. */
package com.google.android.gms.ads;

/**
 * Banner events. Every method does nothing unless overridden.
 */
public class AdListener {
    public AdListener() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
