/* Stand-in for Google Mobile Ads: the initialization status; no ads are served. */
package com.google.android.gms.ads.initialization;

/**
 * Handed to OnInitializationCompleteListener. The app does not inspect it, so it carries nothing.
 */
public interface InitializationStatus {
}
