/*
 * Mutable holder filled field by field; the score is kept as text.
 */
package models;

/**
 * One leaderboard entry: the user's picture, name and coin score.
 */
public final class LeaderItem {
    public String imageUrl;
    public String name;
    public String score;
}
