/* Stand-in for the AppLovin SDK: the MAX banner listener; no ads are served. */
package com.applovin.mediation;

/**
 * Banner events: those of MaxAdListener plus expand and collapse.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
