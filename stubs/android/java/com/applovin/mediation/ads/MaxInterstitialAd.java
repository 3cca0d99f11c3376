/* Stand-in for the AppLovin SDK: a MAX interstitial; no ads are served, nothing is shown. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * A load always succeeds: on the main looper the ad becomes ready and the listener hears
 * onAdLoaded. showAd uses up a ready ad and reports, on the main looper, displayed then hidden;
 * without a ready ad it does nothing. destroy drops the ad.
 */
public class MaxInterstitialAd {
    private MaxAdListener listener;
    private boolean ready;

    /**
     * Both arguments are ignored here, while the SDK uses the ad unit id to choose which
     * interstitial to load.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new MaxAd() { });
            }
        });
    }

    /** The ad is dropped: no longer ready, and its listener hears nothing more. */
    public void destroy() {
        ready = false;
        listener = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                MaxAd ad = new MaxAd() { };
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
