/* Stand-in for the AppLovin SDK: its display helpers; no ads are served. */
package com.applovin.sdk;

import android.content.Context;

/**
 * Display helpers over the context's resources.
 */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A tablet is a screen at least 600dp wide on its shorter side.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
