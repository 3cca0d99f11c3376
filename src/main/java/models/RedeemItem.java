/*
 * Mutable holder filled field by field; id is the only numeric field, and the rest stay null until
 * assigned.
 */
package models;

/**
 * One redeem store entry. name is the payment method and coins the price in coins, a number
 * stored as a string.
 */
public final class RedeemItem {
    public int id;
    public String imageUrl;
    public String coins;
    public String detail;
    public String name;
    public String buttonLabel;
}
