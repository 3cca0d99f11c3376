/*
 * Mutable holder filled field by field; coins and minutes are kept as strings, so users must parse
 * them for arithmetic.
 */
package models;

/**
 * One game from the games list: the icon, the title, the coins it pays, the minutes to play and
 * the link to open. id is sent back to the server when the reward is claimed.
 */
public final class GameItem {
    public int id;
    public String imageUrl;
    public String title;
    public String coins;
    public String minutes;
    public String link;
}
