/*
 * Handles taps on the spin screen. Mode 0 starts a spin only after a chain of guards: no spin
 * already running, at least 1.5 s since the last accepted tap, a non-empty wheel, spins left, and
 * no debugger attached. It then sets the in-progress flag, blocks the button, draws a random
 * index, prepares the spin context and animates the wheel to that index. SpinResetRunnable later
 * clears the flag.
 */
package app.activity.callbacks;

import android.os.Debug;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.security.SecureRandom;
import java.util.ArrayList;

import ixdarex.luckywheel.LuckyWheelView;
import ixdarex.luckywheel.model.LuckyItem;

public final class SpinClickListener implements View.OnClickListener {

    private final int mode;
    private final SpinActivity activity;

    public SpinClickListener(SpinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            case 0:
                final ArrayList<LuckyItem> items = activity.wheelItems;
                final String tag = activity.TAG;


                if (activity.spinInProgress) {
                    return;
                }
                long now = System.currentTimeMillis();
                // With taps at 0 ms and 1,000 ms, the second returns here without touching
                // lastSpinTime, so a third tap at 1,600 ms gets through.
                if (now - activity.lastSpinTime < 1500L) {
                    return;
                }
                // The time is recorded before the checks that follow, so a tap turned away for an
                // empty wheel or for no spins still starts a new 1.5 s window.
                activity.lastSpinTime = now;

                if (items == null || items.isEmpty()) {
                    Methods.showSuccessResponse(tag, activity.getString(R.string.no_data_found), activity);
                    return;
                }

                // Block the spin when no spins are left
                try {
                    // A missing or non-numeric stored count throws and is swallowed, so the spin
                    // goes ahead instead of being blocked.
                    int available = Integer.parseInt(Methods.getData(activity, Data.AVAILABLE_SPIN));
                    if (available <= 0) {
                        Methods.showSuccessResponse(tag, activity.getString(R.string.no_spin_available), activity);
                        return;
                    }
                } catch (Exception ignored) {}

                if (Debug.isDebuggerConnected()) {
                    Log.w(tag, "Debugger detected - blocking spin attempt");
                    Methods.showSuccessResponse(tag, activity.getString(R.string.please_retry), activity);
                    // do not proceed with the spin
                    return;
                }



                // mark spin in progress and disable control to avoid repeated taps
                activity.spinInProgress = true;
                ((AppCompatButton) activity.binding.spinButton).setClickable(false);

                // pick a random index from the current items
                int rnd;
                try {
                    // nextInt throws only for a bound of zero or less, and the catch undoes the
                    // flag and the button lock that were set just before.
                    rnd = new SecureRandom().nextInt(items.size());
                } catch (IllegalArgumentException iae) {
                    Log.w(tag, "Random index error: " + iae.getMessage());
                    // restore button if something went wrong
                    activity.spinInProgress = false;
                    ((AppCompatButton) activity.binding.spinButton).setClickable(true);
                    return;
                }

                Log.d(activity.TAG, "Spin Index is: " + rnd);

                // prepare the spin context for this index
                try {
                    // Runs before the animation so the context for this index exists when the
                    // wheel stops. On failure the flag and the button are restored so the user can
                    // tap again.
                    activity.generateSpinContext(rnd);
                } catch (Exception ex) {
                    Log.w(tag, "generateSpinContext failed: " + ex.getMessage());
                    // restore and bail
                    activity.spinInProgress = false;
                    ((AppCompatButton) activity.binding.spinButton).setClickable(true);
                    return;
                }

                // start local wheel animation to targetIndex 'rnd'
                ((LuckyWheelView) activity.binding.luckyWheel).startLuckyWheelWithTargetIndex(rnd);

                // play the tick sound
                if (activity.tickSound != null) {
                    activity.tickSound.start();
                }
                break;
            default:
                // Any mode other than 0 goes to the main screen and finishes this activity.
                Methods.gotoNextActivity(activity, MainActivity.class);
                activity.finish();
                break;
        }
    }
}
