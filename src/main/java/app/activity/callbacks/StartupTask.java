package app.activity.callbacks;

import com.applovin.impl.sdk.utils.Utils;

/**
 * Picks its behaviour by kind: only kind 1 does anything, and every other value returns at once.
 */
public final class StartupTask implements Runnable {
    private final int kind;

    public StartupTask(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Empty callback
                return;
            case 1:
                Utils.logJava8MethodReference();
                return;
            default:
                // Empty callback
                return;
        }
    }
}
