/*
 * Mutable data holder filled field by field; fields stay null until set.
 */
package models;

/**
 * One home slider page: the image, and the target a tap opens the way type says
 * ("inapp_browser", "external_browser" or "activity").
 */
public final class ActionItem {
    public String imageUrl;
    public String target;
    public String type;
}
