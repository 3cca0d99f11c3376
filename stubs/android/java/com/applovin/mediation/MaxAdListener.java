/* Stand-in for the AppLovin SDK: the MAX ad listener; no ads are served. */
package com.applovin.mediation;

/**
 * Events of a MAX interstitial (and, through MaxAdViewAdListener, of a banner).
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
