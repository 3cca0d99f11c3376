/*
 * Mutable holder whose defaults apply until it is filled: disabled, no ad unit id, and a daily
 * limit of 2.
 */
package app.fragments.listeners;

/**
 * Home's rewarded-ad config from rewards.json, filled by RewardConfigListener: whether the bonus
 * goes through a rewarded ad, its unit id, and how many bonus ads a day are allowed.
 */
public final class RewardConfig {
    public boolean enabled;
    public String adUnitId;
    public int dailyLimit = 2;
}
