package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.fragments.listeners.GameListController;
import app.wrapper.MaxInterstitialListener;

public abstract class AppLovinManager {
    public static MaxInterstitialAd interstitialAd;
    public static MaxAdView bannerAd;
    public static AppCompatActivity currentActivity;

    /**
     * The mediation provider is set before initializeSdk starts.
     */
    public static void initMax(AppCompatActivity appCompatActivity, LinearLayout linearLayout) {
        AppLovinSdk.getInstance(appCompatActivity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(appCompatActivity, new GameListController(1, linearLayout, appCompatActivity));
    }

    public static void showMaxInterstitial(Activity activity) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        // Show a ready ad, otherwise start loading a new one
        if (maxInterstitialAd == null || !maxInterstitialAd.isReady()) {
            // Each call without a ready ad destroys the old instance, builds a fresh one and starts
            // its load. Nothing is shown on that call.
            if (maxInterstitialAd != null) {
                maxInterstitialAd.destroy();
            }
            interstitialAd = new MaxInterstitialAd(Methods.getData(activity, Data.AL_INTERSTITIAL_ID), activity);
            interstitialAd.setListener(new MaxInterstitialListener(7));
            interstitialAd.loadAd();
            return;
        }
        interstitialAd.showAd();
    }
}
