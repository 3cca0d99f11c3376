/*
 * Runs a one-second countdown shared by two screens, chosen by kind: kind 0 drives
 * NotifDagetActivity and any other kind drives NotifDagetMisiKhususActivity. Each tick formats the
 * remaining time as minutes and seconds into that screen's status text and keeps its countdown
 * view visible. On finish, kind 0 re-enables the claim button, hides the countdown view and calls
 * onCountdownFinished, while the other kind resets the missions.
 */
package app.activity.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;

public final class ClaimCountdownTimer extends CountDownTimer {
    private final AppCompatActivity activity;
    private final int kind;

    public ClaimCountdownTimer(AppCompatActivity activity, long millisInFuture, int kind) {
        // Ticks every 1000 ms. The activity passed in must be the type its kind expects, because
        // both callbacks cast it without checking.
        super(millisInFuture, 1000L);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0: {
                NotifDagetActivity notifDagetActivity = (NotifDagetActivity) this.activity;
                // The claim button returns to enabled at full opacity, and the status text is
                // replaced, before onCountdownFinished runs.
                notifDagetActivity.claimButton.setEnabled(true);
                notifDagetActivity.claimButton.setAlpha(1.0F);
                notifDagetActivity.statusText.setText("Kamu bisa klaim Dana Kaget sekarang.");
                View countdownView = notifDagetActivity.timerText;
                if (countdownView != null) {
                    countdownView.setVisibility(View.GONE);
                }
                notifDagetActivity.onCountdownFinished();
                return;
            }
            default: {
                NotifDagetMisiKhususActivity misiKhususActivity = (NotifDagetMisiKhususActivity) this.activity;
                misiKhususActivity.resetMissions();
                return;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0: {
                // Integer division drops partial seconds. For example, 125,900 ms left gives 125
                // seconds, shown as 02:05.
                long totalSeconds = millisUntilFinished / 1000L;
                long minutes = totalSeconds / 60L;
                long seconds = totalSeconds % 60L;
                String text = String.format("Kamu bisa klaim lagi dalam %02d:%02d.", minutes,
                        seconds);
                NotifDagetActivity notifDagetActivity = (NotifDagetActivity) this.activity;
                notifDagetActivity.statusText.setText(text);
                View countdownView = notifDagetActivity.timerText;
                if (countdownView != null) {
                    // Set again on every tick.
                    countdownView.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                // Same arithmetic as kind 0. For example, 59,999 ms left shows 00:59.
                long totalSeconds = millisUntilFinished / 1000L;
                long minutes = totalSeconds / 60L;
                long seconds = totalSeconds % 60L;
                String text = String.format("Semua misi sudah selesai. Tunggu %02d:%02d sebelum bisa mengulang lagi.",
                        minutes, seconds);
                NotifDagetMisiKhususActivity misiKhususActivity = (NotifDagetMisiKhususActivity) this.activity;
                misiKhususActivity.statusText.setText(text);
                View countdownView = misiKhususActivity.countdownView;
                if (countdownView != null) {
                    countdownView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
