/* Stand-in for Google Mobile Ads: the interstitial load callback; no ads are served. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Hears how InterstitialAd.load ended.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
