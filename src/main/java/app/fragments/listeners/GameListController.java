/*
 * Serves as a Volley success listener, a Volley error listener or an AppLovin SDK-init listener,
 * and target and payload are cast differently in each role. As the success listener they must be a
 * HomeFragment and the coin TextView, as the error listener a tag String and a Context, and as the
 * init listener a banner LinearLayout (which may be null) and an AppCompatActivity. A mismatched
 * pair fails with ClassCastException when that callback first runs.
 */
package app.fragments.listeners;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.ads.AppLovinManager;
import app.ads.MaxBannerListener;
import app.wrapper.MaxInterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback for several interfaces; the interface it is passed as selects the behaviour.
public final class GameListController implements
        Response.Listener, AppLovinSdk.SdkInitializationListener, Response.ErrorListener {

    /**
     * kind is only recorded; the callbacks ignore it. target and
     * payload are cast to a different type in each callback, so the constructor arguments must
     * match the interface this instance is passed as.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    public GameListController(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResponse(Object obj) {

        HomeFragment fragment = (HomeFragment) this.target;
        TextView textView = (TextView) this.payload;

        JSONObject response = (JSONObject) obj;

        try {
            // Only a case-insensitive "1" status updates coins, and then the text view and the
            // value stored under Data.USER_COINS both get the same string.
            if (response.getString("status").equalsIgnoreCase("1")) {

                String RESPONSE_USER_COINS = "user_coins";
                String userCoins = response.getString(RESPONSE_USER_COINS);
                textView.setText(userCoins);
                Methods.setData(fragment.getContext(), Data.USER_COINS, userCoins);
            }

            // The message is shown for any status, so failure responses still reach the user. A
            // missing key throws JSONException and stops here. For example, a success response
            // without "message" updates the coins but shows nothing.
            String RESPONSE_MSG = "message";
            String message = response.getString(RESPONSE_MSG);
            Methods.showSuccessResponse(fragment.tag, message, fragment.getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

        // The tag, context and error are passed unchanged to the shared error handler.
        Methods.onErrorResponse((String) this.target, (Context) this.payload, volleyError);

    }

    // Creates the banner (when a container is given) and the interstitial once AppLovin is ready.
    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        ViewGroup bannerContainer = (LinearLayout) this.target;
        AppCompatActivity activity = (AppCompatActivity) this.payload;
        // A null container skips the banner, but the interstitial below is still created and
        // loaded.
        if (bannerContainer != null) {
            (AppLovinManager.bannerAd = new MaxAdView(Methods.getData(activity, Data.AL_BANNER_ID), activity))
                    .setListener(new MaxBannerListener());
            // The height is 90 dp on tablets and 50 dp otherwise, converted to pixels. At a
            // density of 2.0 a phone banner is 100 px tall.
            int dpToPx = AppLovinSdkUtils.dpToPx(activity, AppLovinSdkUtils.isTablet(activity) ? 90 : 50);
            // The banner is full width and anchored to the bottom.
            AppLovinManager.bannerAd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx, Gravity.BOTTOM));
            bannerContainer.addView(AppLovinManager.bannerAd);
            // The banner is loaded, then made visible, then set to refresh on its own, all through
            // the static AppLovinManager field just assigned.
            AppLovinManager.bannerAd.loadAd();
            AppLovinManager.bannerAd.setVisibility(View.VISIBLE);
            AppLovinManager.bannerAd.startAutoRefresh();
        }
        (AppLovinManager.interstitialAd = new MaxInterstitialAd(Methods.getData(activity, Data.AL_INTERSTITIAL_ID), activity))
                .setListener(new MaxInterstitialListener(7));
        AppLovinManager.interstitialAd.loadAd();
    }
}
