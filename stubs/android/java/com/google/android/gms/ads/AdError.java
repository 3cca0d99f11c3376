/* Stand-in for Google Mobile Ads: an ad error; no ads are served. */
package com.google.android.gms.ads;

/**
 * An error; only its message is kept.
 */
public class AdError {
    private final String message;

    /**
     * The code is dropped here, unlike the library, which returns it from getCode.
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
