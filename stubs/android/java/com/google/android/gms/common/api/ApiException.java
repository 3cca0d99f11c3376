/* Stand-in for Google Play services: the API exception; nothing leaves the machine. */
package com.google.android.gms.common.api;

/**
 * A failed call, with its status code (e.g. 12501, sign-in cancelled).
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
