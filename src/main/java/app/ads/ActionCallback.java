/*
 * Declares a single no-argument completion callback, onComplete, for callers to implement.
 */
package app.ads;

public interface ActionCallback {
    void onComplete();
}
