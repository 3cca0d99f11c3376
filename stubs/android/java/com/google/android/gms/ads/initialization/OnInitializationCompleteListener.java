/* Stand-in for Google Mobile Ads: the initialization listener; no ads are served. */
package com.google.android.gms.ads.initialization;

/**
 * Called once MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
