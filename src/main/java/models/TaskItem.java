/*
 * Mutable holder filled field by field; id is an int, while coins and minutes are strings that
 * must be parsed before any arithmetic.
 */
package models;

/**
 * One task from the task list. minutes is the wait in minutes before the reward, and openMode says
 * how link is opened ("inapp_browser" or any other value for an outside browser).
 */
public final class TaskItem {
    public int id;
    public String imageUrl;
    public String title;
    public String subtitle;
    public String coins;
    public String minutes;
    public String link;
    public String openMode;
}
