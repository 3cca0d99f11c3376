/*
 * Callback that ad code calls on the hosting activity when it is time to refresh.
 */
package app.ads;

/**
 * Implemented by the activities that claim their reward once an interstitial has been closed.
 */
public interface Refreshable {
    void refresh();
}
