/*
 * Mutable bean of six strings, each with a plain getter and setter that store and return values
 * unchanged, so a message can be filled field by field and read back as set.
 */
package com.welbezo.apkpenghasildana.fcm;

/**
 * The contents of one push message, handed from MyFirebaseMessagingService to NotificationUtils.
 * Unset values stay null.
 */
public class NotificationModel {
    private String title;
    private String message;
    private String iconUrl;
    /**
     * Held as text; anything treating it as a number must parse it first.
     */
    private String userCoins;
    /**
     * action and actionDestination are independent fields; nothing here ties one to the other.
     */
    private String action;
    private String actionDestination;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUserCoins() {
        return userCoins;
    }

    public void setUserCoins(String userCoins) {
        this.userCoins = userCoins;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDestination() {
        return actionDestination;
    }

    public void setActionDestination(String actionDestination) {
        this.actionDestination = actionDestination;
    }
}
