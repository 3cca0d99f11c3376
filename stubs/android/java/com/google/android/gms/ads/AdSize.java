/* Stand-in for Google Mobile Ads: banner sizes; no ads are served. */
package com.google.android.gms.ads;

/**
 * The banner size the app asks for. Nothing is drawn, so the size is only a marker.
 */
public final class AdSize {
    /**
     * This size has no width or height, unlike the library's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
