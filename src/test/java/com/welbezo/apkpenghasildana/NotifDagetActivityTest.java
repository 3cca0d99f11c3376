/*
 * Covers NotifDagetActivity's claim button, whose cooldown is stored as an absolute wall-clock end
 * time under next_available_time in notif_daget_main_prefs. A claim writes that time one hour
 * ahead, opens the claim link and finishes the activity. While the time lies in the future the
 * button is disabled, a countdown shows minutes and seconds, and a tap only shows a toast. pass
 * moves the stored time and the looper's clock together so the countdown can be checked at chosen
 * points. The other buttons open screens or a link, and offline the claim shows the connection
 * dialog without storing a time.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import app.ads.RewardedAdManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** NotifDaget claim: the one-hour cooldown, its countdown, the rewarded-ad path, the link buttons, offline. */
public class NotifDagetActivityTest extends AppTestBase {

    /**
     * Status text once the cooldown is over; two tests compare against it exactly.
     */
    private static final String READY = "Kamu bisa klaim Dana Kaget sekarang.";

    /**
     * Static ad state and the network name are reset before every test so a cached ad or network
     * choice from an earlier test cannot change which claim path runs.
     */
    @Before
    public void noCachedAd() throws Exception {
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loading = false;
        Methods.setData(app, Data.ADS_NETWORK_NAME, "");
        signIn("Nina", 100, 1);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("notif_daget_main_prefs", Context.MODE_PRIVATE);
    }

    private static String status(NotifDagetActivity a) {
        return ((TextView) a.findViewById(R.id.tvNotifDagetStatus)).getText().toString();
    }

    /**
     * Lets ms pass: the countdown runs on the looper's clock, while the stored end time is wall-clock time, which does
     * not move in a test, so it is moved back by the same amount.
     */
    private void pass(long ms) {
        // A missing key reads as 0 and is left alone, so with no cooldown stored pass only
        // advances the looper.
        long next = prefs().getLong("next_available_time", 0);
        if (next > 0) {
            // Example: an end time 125.5 s ahead, passed 1 000 ms, becomes 124.5 s ahead, while
            // the looper also moves 1 s and fires the next tick.
            prefs().edit().putLong("next_available_time", next - ms).apply();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void claimThroughTheRewardedAdStartsAnHourCountdownThatEndsClaimable() {
        Methods.setData(app, Data.ADS_NETWORK_NAME, "google_ads_manager");
        NotifDagetActivity activity = Robolectric.buildActivity(NotifDagetActivity.class).setup().get();
        // Only the network set above sends the claim through the rewarded ad, so the test waits
        // for both the config and a cached ad.
        idleUntil(() -> activity.rewardConfig != null && RewardedAdManager.rewardedAd != null);
        long claimedAt = System.currentTimeMillis();
        activity.findViewById(R.id.btnClaimDagetKaget).performClick();
        // The ad path ends with the activity finishing, after the link is opened and the time
        // stored.
        idleUntil(activity::isFinishing);
        assertEquals("https://rating.example/notifdaget.php", shadowOf(activity).getNextStartedActivity().getDataString());
        long next = prefs().getLong("next_available_time", 0);
        // The stored time lies between the wall clock before and after the claim, each plus one
        // hour (3 600 000 ms), because the exact moment it was written falls between them.
        assertTrue(next >= claimedAt + 3_600_000L && next <= System.currentTimeMillis() + 3_600_000L);

        NotifDagetActivity again = Robolectric.buildActivity(NotifDagetActivity.class).setup().get();
        // A new activity reads the stored time; after 60 s just under 59 minutes remain, so the
        // text shows 58:.
        pass(60_000L);
        View claim = again.findViewById(R.id.btnClaimDagetKaget);
        assertFalse(claim.isEnabled());
        assertTrue(status(again).startsWith("Kamu bisa klaim lagi dalam 58:"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvNotifDagetTimer).getVisibility());
        claim.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kamu baru bisa klaim lagi dalam 58:"));

        // 3 540 000 ms is the remaining 59 minutes, which brings the remainder to zero: the button
        // is enabled, the timer hidden and the key removed.
        pass(3_540_000L);
        assertTrue(claim.isEnabled());
        assertEquals(READY, status(again));
        assertEquals(View.GONE, again.findViewById(R.id.tvNotifDagetTimer).getVisibility());
        assertFalse(prefs().contains("next_available_time"));
    }

    @Test
    public void timeLeftIsTruncatedToWholeSecondsAndAClaimOffTheAdNetworkOpensTheLinkAtOnce() {
        NotifDagetActivity activity = Robolectric.buildActivity(NotifDagetActivity.class).setup().get();
        idleUntil(() -> activity.rewardConfig != null);
        // 125.9 s left shows as 02:05, not 02:06, because the seconds are cut down, not rounded.
        prefs().edit().putLong("next_available_time", System.currentTimeMillis() + 125_900L).apply();
        activity.findViewById(R.id.btnClaimDagetKaget).performClick();
        assertEquals("Kamu baru bisa klaim lagi dalam 02:05.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        prefs().edit().putLong("next_available_time", System.currentTimeMillis() + 125_500L).apply();
        // A new end time 125.5 s ahead; updateClaimState is called directly and pass(0) drains the
        // looper without moving either clock.
        activity.updateClaimState();
        pass(0);
        assertEquals("Kamu bisa klaim lagi dalam 02:05.", status(activity));
        pass(1_000L);
        assertEquals("Kamu bisa klaim lagi dalam 02:04.", status(activity));

        // 124.5 s plus the earlier 1 s uses up the 125.5 s, so the status becomes READY.
        pass(124_500L);
        assertEquals(READY, status(activity));
        long now = System.currentTimeMillis();
        // With no ad network set the claim opens the link at once, without waiting for an ad,
        // stores the next hour and finishes.
        activity.findViewById(R.id.btnClaimDagetKaget).performClick();
        assertEquals("https://rating.app.example/notifdaget.php", shadowOf(activity).getNextStartedActivity().getDataString());
        long next = prefs().getLong("next_available_time", 0);
        assertTrue(next >= now + 3_600_000L && next <= System.currentTimeMillis() + 3_600_000L);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkButtonsOpenTheirScreensAndOfflineShowsTheDialog() {
        NotifDagetActivity activity = Robolectric.buildActivity(NotifDagetActivity.class).setup().get();
        // The first link button starts the missions screen and leaves this activity open.
        activity.findViewById(R.id.btnOpenFirstLink).performClick();
        assertEquals(NotifDagetMisiKhususActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnOpenSecondLink).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnOpenThirdLink).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnOpenFourthLink).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://misirating.app.example/", link.getDataString());

        // A second activity is built while still online and only then is the connection cut, so
        // the dialog comes from the claim tap.
        NotifDagetActivity offline = Robolectric.buildActivity(NotifDagetActivity.class).setup().get();
        setOnline(false);
        offline.findViewById(R.id.btnClaimDagetKaget).performClick();
        assertTrue(offline.dialog.isShowing());
        // No end time is written when the claim stops at the dialog.
        assertFalse(prefs().contains("next_available_time"));
        retryOffline(offline.dialog);
    }
}
