/*
 * Rewarded-ad callback bound to one mission slot. On a reward it writes straight into the
 * activity's public index and button array and calls its save and countdown methods. position must
 * be a valid index into both missionUrls and missionButtons.
 */
package rewards;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.ads.AdCallback;

/**
 * Outcome of the rewarded ad shown for mission position. A reward opens that mission's link and
 * moves on: the next mission unlocks after MISSION_COOLDOWN_MS, and after the last one all missions
 * reset after FINAL_WAIT_MS. The progress is saved, so restoreMissionState finds it again.
 */
public final class MissionRewardListener implements AdCallback {
    /**
     * One minute: 60 × 1000 = 60,000 ms.
     */
    public static final long MISSION_COOLDOWN_MS = 60L * 1000L;
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    public static final long FINAL_WAIT_MS = 60L * 60L * 1000L;

    public final NotifDagetMisiKhususActivity activity;
    public final int position;

    public MissionRewardListener(NotifDagetMisiKhususActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAdUnavailable() {
        // No reward means no state change: progress and buttons stay as they were.
        Methods.showSuccessResponse("NotifDagetMisiKhususActivity", activity.getString(R.string.no_video), activity);
    }

    @Override
    public void onRewardEarned() {
        // A missing browser is only logged; the mission still counts as done and progress
        // advances.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NotifDagetMisiKhususActivity.missionUrls[position])));
        } catch (ActivityNotFoundException e) {
            Log.e("NotifDagetMisiKhususActivity", "No browser found: " + e.getMessage());
        }
        // The used button is dimmed and disabled so the same mission cannot be started again.
        activity.missionButtons[position].setEnabled(false);
        activity.missionButtons[position].setAlpha(0.5f);

        int next = position + 1;
        activity.currentMissionIndex = next;
        // Deadlines are stored as wall-clock times, so a restore can work out the remaining wait;
        // for example, a reward on mission 0 of 3 saves index 1 with now + 60,000 ms.
        long now = System.currentTimeMillis();
        if (next < activity.missionButtons.length) {
            activity.saveMissionProgress(next, now + MISSION_COOLDOWN_MS);
            activity.startMissionCountdown(next, MISSION_COOLDOWN_MS);
        } else {
            // next equals the button count here, one past the last index, which marks all missions
            // as done.
            activity.saveMissionProgress(next, now + FINAL_WAIT_MS);
            activity.startWaitCountdown(FINAL_WAIT_MS);
        }
    }
}
