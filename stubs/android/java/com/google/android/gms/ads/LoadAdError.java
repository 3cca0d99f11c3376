/* Stand-in for Google Mobile Ads: a load error; no ads are served. */
package com.google.android.gms.ads;

/**
 * The error a failed load reports. The stand-in's loads do not fail.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
