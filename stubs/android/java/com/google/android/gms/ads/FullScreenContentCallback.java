/* Stand-in for Google Mobile Ads: full-screen ad events; no ads are served. */
package com.google.android.gms.ads;

/**
 * Events of a shown interstitial or rewarded ad. Every method does nothing unless overridden.
 */
public class FullScreenContentCallback {
    public FullScreenContentCallback() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
