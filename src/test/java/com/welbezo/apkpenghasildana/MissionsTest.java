/*
 * Exercises NotifDagetMisiKhususActivity's chain of five missions: each tap goes through the
 * rewarded ad and opens the matching missionUrls entry, then a 60-second cooldown enables the next
 * button. Progress is kept in the notif_daget_misi_prefs file under current_mission_index and
 * wait_until_millis, which is how it survives the activity being destroyed and rebuilt. After the
 * fifth mission a one-hour wait keeps every button disabled until the index is reset to 0. The
 * setup clears RewardedAdManager's static ad and loading flag so no ad carries over between tests.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.ads.RewardedAdManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Missions: five in order through the rewarded ad, each with its cooldown, then the final wait resets them. */
public class MissionsTest extends AppTestBase {

    /**
     * Mission buttons by index; index i matches missionUrls[i] and the stored
     * current_mission_index.
     */
    private static final int[] BUTTONS = {R.id.btnMisi1, R.id.btnMisi2, R.id.btnMisi3, R.id.btnMisi4, R.id.btnMisi5};

    /**
     * Runs before each test: the ad and the loading flag are static, so without this reset a test
     * could reuse an ad the previous one loaded. The network name starts blank and only the first
     * test sets one.
     */
    @Before
    public void noCachedAd() throws Exception {
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loading = false;
        Methods.setData(app, Data.ADS_NETWORK_NAME, "");
        signIn("Mira", 100, 1);
    }

    private static ActivityController<NotifDagetMisiKhususActivity> open() {
        ActivityController<NotifDagetMisiKhususActivity> c = Robolectric.buildActivity(NotifDagetMisiKhususActivity.class).setup();
        // Waits for both the reward config and a cached ad, since a tap with no ad only shows a
        // toast, as the second test checks.
        idleUntil(() -> c.get().rewardConfig != null && RewardedAdManager.rewardedAd != null);
        return c;
    }

    private static String status(NotifDagetMisiKhususActivity a) {
        return ((TextView) a.findViewById(R.id.notifStatus)).getText().toString();
    }

    /** Taps mission i, which opens its link once the ad's reward comes in. */
    private static void runMission(NotifDagetMisiKhususActivity a, int i) {
        // Waits for a cached ad again before every tap rather than relying on the one from the
        // previous run.
        idleUntil(() -> RewardedAdManager.rewardedAd != null);
        a.findViewById(BUTTONS[i]).performClick();
        // Draining the looper delivers the reward, after which the mission's link should be the
        // next started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns from the queue, so each later check
        // sees only newer starts.
        assertEquals(NotifDagetMisiKhususActivity.missionUrls[i], shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void fiveMissionsRunInOrderSurviveARestartAndResetAfterTheFinalWait() {
        Methods.setData(app, Data.ADS_NETWORK_NAME, "google_ads_manager");
        ActivityController<NotifDagetMisiKhususActivity> first = open();
        // Runs missions 0 to 2; after each, the next button stays disabled until 60 seconds of
        // looper time have passed.
        for (int i = 0; i < 3; i++) {
            runMission(first.get(), i);
            assertFalse(first.get().findViewById(BUTTONS[i + 1]).isEnabled());
            assertEquals("Tunggu 60 detik sebelum misi berikutnya bisa diklaim.", status(first.get()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(first.get().findViewById(BUTTONS[i + 1]).isEnabled());
        }
        // Tearing the activity down and opening a new one shows that index 3 comes from the stored
        // preferences, not from the old instance.
        first.pause().stop().destroy();

        NotifDagetMisiKhususActivity a = open().get();
        assertEquals(3, a.currentMissionIndex);
        assertTrue(a.findViewById(BUTTONS[3]).isEnabled());
        assertFalse(a.findViewById(BUTTONS[2]).isEnabled());
        runMission(a, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        runMission(a, 4);
        // One second into the hour-long final wait, the status shows an hour less one second in
        // minutes and seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Semua misi sudah selesai. Tunggu 59:59 sebelum bisa mengulang lagi.", status(a));
        for (int id : BUTTONS) {
            assertFalse(a.findViewById(id).isEnabled());
        }

        // Idling a full hour lets the final wait run out; the reset writes 0 back to
        // current_mission_index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("Misi sudah di-reset. Mulai lagi dari misi pertama.", status(a));
        assertTrue(a.findViewById(BUTTONS[0]).isEnabled());
        assertEquals(0, a.getSharedPreferences("notif_daget_misi_prefs", Context.MODE_PRIVATE).getInt("current_mission_index", -1));
    }

    @Test
    public void outOfOrderTapsAndTapsDuringTheFinalWaitShowTheirMessage() {
        NotifDagetMisiKhususActivity a = Robolectric.buildActivity(NotifDagetMisiKhususActivity.class).setup().get();
        // Button 2 tapped while the index is 0 gives the out-of-order toast; button 0 then gives
        // the not-ready toast with no ad loaded, and nothing is started.
        a.findViewById(BUTTONS[2]).performClick();
        assertEquals("Selesaikan misi sebelumnya terlebih dahulu.", ShadowToast.getTextOfLatestToast());
        a.findViewById(BUTTONS[0]).performClick();
        assertEquals("Video belum siap. Silakan coba lagi beberapa saat lagi.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Writes the state the final wait would leave: index 5, past the last mission, and an end
        // time 90.5 seconds ahead, so the new activity's countdown begins 01: for a minute and
        // about thirty seconds.
        a.getSharedPreferences("notif_daget_misi_prefs", Context.MODE_PRIVATE).edit()
                .putInt("current_mission_index", 5).putLong("wait_until_millis", System.currentTimeMillis() + 90_500L).apply();
        NotifDagetMisiKhususActivity b = Robolectric.buildActivity(NotifDagetMisiKhususActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status(b).startsWith("Semua misi sudah selesai. Tunggu 01:"));
        b.findViewById(BUTTONS[0]).performClick();
        assertEquals("Kamu harus menunggu sebelum misi bisa diulang lagi.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAndHistoryOpenTheirScreensAndOfflineShowsTheDialog() {
        NotifDagetMisiKhususActivity a = Robolectric.buildActivity(NotifDagetMisiKhususActivity.class).setup().get();
        a.findViewById(R.id.notifClose).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.notifHistoryButton).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Going offline before the tap: the activity shows its internet dialog, retryOffline works
        // it through, and the index stays 0 because no mission ran.
        setOnline(false);
        a.findViewById(BUTTONS[0]).performClick();
        retryOffline(a.internetDialog);
        assertEquals(0, a.currentMissionIndex);
    }
}
