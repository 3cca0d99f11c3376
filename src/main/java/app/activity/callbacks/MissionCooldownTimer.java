/*
 * Counts down a cooldown on the mission screen, rewriting the status text once a second with the
 * seconds left and showing the countdown view. When it ends, it re-enables the mission button at
 * the given index, saves progress for the current mission with a zero time, and hides the
 * countdown view.
 */
package app.activity.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;

public final class MissionCooldownTimer extends CountDownTimer {
    private final NotifDagetMisiKhususActivity activity;
    private final int index;

    public MissionCooldownTimer(NotifDagetMisiKhususActivity activity, long totalMs, int index) {
        super(totalMs, 1000);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onTick(long ms) {
        // Integer division truncates, so 4,500 ms left shows as 4 seconds.
        long sec = ms / 1000L;
        activity.statusText.setText("Tunggu " + sec + " detik sebelum misi berikutnya bisa diklaim.");
        if (activity.countdownView != null) activity.countdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        activity.statusText.setText("Misi berikutnya sudah siap. Silakan lanjut.");
        activity.missionButtons[index].setEnabled(true);
        activity.missionButtons[index].setAlpha(1f);
        activity.saveMissionProgress(activity.currentMissionIndex, 0L);
        if (activity.countdownView != null) activity.countdownView.setVisibility(View.GONE);
    }
}
