/*
 * Full-screen callback that InterstitialLoadCallback attaches to each loaded interstitial. After
 * the ad is dismissed or fails to show, it clears AdMobManager.interstitialAd so the spent ad is
 * not shown again, and starts loading the next one with the stored activity.
 */
package app.ads;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final AppCompatActivity activity;

    public InterstitialContentCallback(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onAdClicked() {
        Log.d("AdsManager", "Interstitial: onAdClicked");
    }

    public final void onAdDismissedFullScreenContent() {
        Log.d("AdsManager", "Interstitial: onAdDismissedFullScreenContent");
        // Cleared before reloading, so showInterstitialAd finds nothing ready until the new load
        // arrives.
        AdMobManager.interstitialAd = null;
        AdMobManager.loadInterstitialAds(this.activity);
        AppCompatActivity appCompatActivity = AdMobManager.currentActivity;
        // Only after a dismissal is the current activity, if set, cast to Refreshable and
        // refreshed; a failed show skips this step.
        if (appCompatActivity != null) {
            ((Refreshable) appCompatActivity).refresh();
        }
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AdsManager", "Interstitial: onAdFailedToShowFullScreenContent " + adError.getMessage());
        AdMobManager.interstitialAd = null;
        AdMobManager.loadInterstitialAds(this.activity);
    }

    public final void onAdImpression() {
        Log.d("AdsManager", "Interstitial: onAdImpression");
    }

    public final void onAdShowedFullScreenContent() {
        Log.d("AdsManager", "Interstitial: onAdShowedFullScreenContent");
    }
}
