/*
 * Mutable holder of four strings, all null until assigned; nothing here checks status against its
 * three values.
 */
package models;

/**
 * One past redeem request: the coins, the date, the payment method shown in the id slot, and the
 * status ("pending", "approved" or "rejected").
 */
public final class RedeemHistoryItem {
    public String amount;
    public String date;
    public String id;
    public String status;
}
