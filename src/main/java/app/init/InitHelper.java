/*
 * Fetches the install referrer into a public field and then runs a task on the calling thread, so
 * the task can read the value from this helper.
 */
package app.init;

import android.content.Context;

import com.android.vending.InstallReferrerStore;

/**
 * Reads the install referrer from the store once the login screen starts. start fetches it and
 * then runs the task, which reads it back from referrer. The store keeps one referrer for this
 * app, so the context is not needed to ask for it.
 */
public final class InitHelper {
    public String referrer = "";

    public InitHelper(Context context) {
    }

    public void start(Runnable task) {
        // Set before task.run(), so the task reads this value and not the initial empty one.
        referrer = InstallReferrerStore.getInstallReferrer();
        task.run();
    }
}
