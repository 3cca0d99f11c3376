/*
 * Delayed task that SplashSettingsListener posts when it refuses the device; both action values
 * close the splash and the activities below it in its task via finishAffinity.
 */
package app.activity.callbacks;

public final class SplashExitTask implements Runnable {

    public final SplashSettingsListener owner;
    public final int action;

    public SplashExitTask(SplashSettingsListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0 -> owner.activity.finishAffinity();
            default -> owner.activity.finishAffinity();
        }
    }

}
