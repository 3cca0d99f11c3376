/* Stand-in for the store side of the install referrer (the Play Store app, which records the referrer of the store link an app was installed from); nothing leaves the machine. */
package com.android.vending;

/**
 * The referrer text the store recorded when this app was installed, such as the query part of a
 * shared store link. The host sets it; empty means the app was not installed through such a link.
 */
public final class InstallReferrerStore {
    public static String referrer = "";

    private InstallReferrerStore() {
    }

    public static String getInstallReferrer() {
        return referrer;
    }
}
