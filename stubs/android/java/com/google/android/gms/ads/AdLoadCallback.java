/* Stand-in for Google Mobile Ads: the load callback of the full-screen formats; no ads are served. */
package com.google.android.gms.ads;

/**
 * Hears how a load ended; AdT is the format's ad. Every method does nothing unless overridden.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
