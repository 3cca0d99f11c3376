/*
 * Holds the Google Mobile Ads state in static fields and offers static entry points to initialize
 * the SDK, put a banner into a layout, and load or show an interstitial. Banner loading first
 * discards any existing banner. It then attaches a new AdView whose BannerAdListener calls
 * loadBannerAds again on close or load failure, so the banner keeps being replaced. Interstitial
 * loading is asynchronous: InterstitialLoadCallback stores the ad in interstitialAd, and
 * showInterstitialAd acts only when that field is set, so a load must finish before a show does
 * anything. Each method catches and logs exceptions instead of throwing them.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdMobManager {
    /**
     * Set by InterstitialLoadCallback when a load succeeds, and cleared after a dismissal, a
     * failed show or a failed load; null means nothing is ready to show.
     */
    public static InterstitialAd interstitialAd;
    public static AdView bannerAd;
    /**
     * Read by InterstitialContentCallback after a dismissal to refresh that activity; when it is
     * null, no refresh happens.
     */
    public static AppCompatActivity currentActivity;

    public static void initAds(AppCompatActivity activity) {
        try {
            MobileAds.initialize(activity, new AdsInitListener());
        } catch (Exception e) {
            Log.e("AdsManager", "initAds error: " + e.getMessage());
        }
    }

    public static void loadBannerAds(SpinActivity activity, LinearLayout linearLayout) {
        try {
            // Replace any previous banner with a fresh one
            if (bannerAd != null) {
                try {
                    linearLayout.removeView(bannerAd);
                } catch (Exception ignored) {
                }
                bannerAd.destroy();
                bannerAd = null;
            }

            bannerAd = new AdView(activity);
            bannerAd.setAdSize(AdSize.BANNER);

            // The unit id comes from stored app data. A missing or empty id returns here, before
            // the banner is added to the layout or loaded.
            String adUnitId = Methods.getData(activity, Data.GAM_BANNER_ID);
            if (adUnitId == null || adUnitId.isEmpty()) {
                Log.w("AdsManager", "Banner unit id kosong, tidak memuat banner.");
                return;
            }

            bannerAd.setAdUnitId(adUnitId);
            linearLayout.addView(bannerAd);

            AdRequest adRequest = new AdRequest.Builder().build();

            bannerAd.loadAd(adRequest);

            if (bannerAd != null) {
                bannerAd.setAdListener(new BannerAdListener(activity, linearLayout));
            }

        } catch (Exception e) {
            Log.e("AdsManager", "loadBannerAds error: " + e.getMessage());
        }
    }

    public static void loadInterstitialAds(AppCompatActivity activity) {
        try {
            String adUnitId = Methods.getData(activity, Data.GAM_INTERSTITIAL_ID);
            if (adUnitId == null || adUnitId.isEmpty()) {
                Log.w("AdsManager", "Interstitial unit id kosong, tidak memuat interstitial.");
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();

            // The result arrives later in InterstitialLoadCallback, which stores the ad; nothing
            // is ready when this call returns.
            InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoadCallback(activity));

        } catch (Exception e) {
            Log.e("AdsManager", "loadInterstitialAds error: " + e.getMessage());
        }
    }

    public static void showInterstitialAd(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d("AdsManager", "Interstitial belum siap.");
            }
        } catch (Exception e) {
            Log.e("AdsManager", "showInterstitialAds error: " + e.getMessage());
        }
    }
}
