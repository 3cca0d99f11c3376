/*
 * Holds whether rewarded ads are enabled and which ad unit id to use. Both fields are public and
 * mutable.
 */
package app.activity.callbacks;

public final class RewardConfig {
    public boolean rewardedEnabled;
    public String adUnitId;

    public RewardConfig(boolean rewardedEnabled, String adUnitId) {
        this.rewardedEnabled = rewardedEnabled;
        this.adUnitId = adUnitId;
    }

    public RewardConfig() {}
}
