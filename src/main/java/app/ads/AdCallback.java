/*
 * Callback pair for rewarded ads: onAdUnavailable when nothing can be shown, and onRewardEarned.
 */
package app.ads;

public interface AdCallback {
    void onAdUnavailable();

    void onRewardEarned();
}
