/*
 * Clears the spin state. Both mode branches do the same thing: they reset the in-progress flag,
 * make the spin button clickable again and drop the spin context, so the next tap in
 * SpinClickListener can start a fresh spin.
 */
package app.activity.callbacks;

import androidx.appcompat.widget.AppCompatButton;

import com.welbezo.apkpenghasildana.activities.SpinActivity;

public final class SpinResetRunnable implements Runnable {
    private final int mode;
    private final SpinActivity activity;

    public SpinResetRunnable(SpinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.spinInProgress = false;
                ((AppCompatButton) activity.binding.spinButton).setClickable(true);
                activity.spinContext = null;
                break;
            default:
                activity.spinInProgress = false;
                ((AppCompatButton) activity.binding.spinButton).setClickable(true);
                activity.spinContext = null;
                break;
        }
    }
}
