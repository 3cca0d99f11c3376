/* Stand-in for Google Mobile Ads: the banner view; no ads are served, the view stays empty. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner view. loadAd succeeds: on a later main-looper turn the listener set by then
 * hears onAdLoaded, unless the view was destroyed first.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is not used: nothing is drawn.
     */
    public void setAdSize(AdSize adSize) {
    }

    /**
     * The unit id is not used: nothing is requested.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is read when the load reports, so one set right after loadAd still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        // Nothing here checks that a size and unit id were set, unlike the library, which throws
        // IllegalStateException from loadAd when either is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
