/*
 * Receives the result of AdMobManager.loadInterstitialAds. A loaded ad is stored in the shared
 * field and given an InterstitialContentCallback, so its dismissal triggers the next load. A
 * failed load leaves the field null, so shows do nothing until another load succeeds.
 */
package app.ads;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AppCompatActivity activity;

    public InterstitialLoadCallback(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AdsManager", "Interstitial: onAdFailedToLoad " + loadAdError.getMessage());
        AdMobManager.interstitialAd = null;
    }

    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AdMobManager.interstitialAd = interstitialAd;
        Log.i("AdsManager", "Interstitial: onAdLoaded");
        // The callback is attached to whatever the shared field now holds, which is the ad just
        // stored.
        InterstitialAd storedAd = AdMobManager.interstitialAd;
        if (storedAd != null) {
            storedAd.setFullScreenContentCallback(new InterstitialContentCallback(this.activity));
        }
    }
}
