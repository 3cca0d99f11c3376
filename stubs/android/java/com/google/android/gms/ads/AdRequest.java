/* Stand-in for Google Mobile Ads: an ad request; no ads are served. */
package com.google.android.gms.ads;

/**
 * An empty request: the stand-in needs no targeting data.
 */
public final class AdRequest {
    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
