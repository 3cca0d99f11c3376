/* Stand-in for the AppLovin SDK: the MAX banner view; no ads are served, the view stays empty. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * An empty banner view. loadAd succeeds: on a later main-looper turn the listener set by then
 * hears onAdLoaded.
 */
public class MaxAdView extends RelativeLayout {
    private MaxAdViewAdListener listener;

    /**
     * The ad unit id is ignored here, while the SDK uses it to pick the ad it loads.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new MaxAd() { });
            }
        });
    }

    /**
     * Nothing is refreshed: the one load stands.
     */
    public void startAutoRefresh() {
    }
}
