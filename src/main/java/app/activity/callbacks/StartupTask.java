package app.activity.callbacks;

/**
 * Picks its behaviour by kind: every value returns at once.
 */
public final class StartupTask implements Runnable {
    private final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Empty callback
                return;
            default:
                // Empty callback
                return;
        }
    }
}
