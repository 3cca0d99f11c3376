/*
 * Tests the task screen: a shimmer list replaced by tasks from the server, opening a task's page,
 * its countdown, and the reward granted through the interstitial. openList drives the lifecycle
 * step by step so the placeholder count can be checked before start, then waits until the adapter
 * stops loading. A task's countdown runs while the user is away; coming back early pauses it
 * behind a dialog, and Lanjut resumes it. Coins reach the server only after the reward dialog is
 * confirmed.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Task: the list after the shimmer, a task's link and countdown, the reward through the interstitial, header back. */
public class TaskActivityTest extends EarnScreenTestBase {

    private View row(TaskActivity a, int position) {
        // Asks the layout manager, so positions not laid out give null.
        return a.binding.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private TaskActivity openList(ActivityController<TaskActivity> screen) {
        TaskActivity a = screen.create().get();
        assertEquals(10, a.adapter.getItemCount()); // shimmer rows until the list arrives
        // Finishes the lifecycle, lets the 2 s shimmer pass, waits for the list, then 100 ms for
        // layout.
        screen.start().postCreate(null).resume().visible();
        idleFor(2000);
        idleUntil(() -> !a.adapter.loading);
        idleFor(100);
        return a;
    }

    @Test
    public void finishedTaskIsRewardedThroughTheInterstitial() throws Exception {
        int uid = signIn("Tasker", 100, 3);
        useAds("google_ads_manager");
        ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class);
        TaskActivity a = openList(screen);

        row(a, 1).findViewById(R.id.rowLayout).performClick(); // "Baca Artikel", 2 minutes, external browser
        Intent page = shadowOf(a).getNextStartedActivity();
        // The page URL carries the user's email URL-encoded, so @ becomes %40.
        assertEquals(server.baseUrl() + "/page/task-2?email=user" + uid + "%40backend.example", page.getDataString());
        // Advancing the full two minutes lets this task's countdown reach zero.
        idleFor(120_000);
        comeBack(screen);
        assertEquals("You earned 20 points", text(dialog(), R.id.messageText));
        dialog().findViewById(R.id.confirmButton).performClick();
        // 100 plus the task's 20 points gives 120 on the server and in the header.
        idleUntil(() -> server.coins(uid) == 120 && a.headerBinding.coinsText.getText().toString().equals("120"));
        // A rewarded task's row is hidden.
        assertEquals(View.GONE, row(a, 1).getVisibility());

        a.headerBinding.backButton.performClick();
        // The header back button opens MainActivity and finishes the task screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void countdownStopsWhileTheUserIsBackTooEarlyAndGoesOnAfterLanjut() throws Exception {
        int uid = signIn("Hasty", 100, 3);
        useAds("google_ads_manager");
        ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class);
        TaskActivity a = openList(screen);
        row(a, 0).findViewById(R.id.rowLayout).performClick(); // 1 minute
        idleFor(30_000);
        comeBack(screen);
        // Coming back after 30 of 60 seconds shows the 30 seconds still missing.
        assertEquals("Waktu Kurang: 30 Detik", text(dialog(), R.id.insufficientCoinTv));
        idleFor(10_000);
        // While the dialog is up the countdown is paused: 10 s later it still reads 30.
        assertEquals(30, a.remainingSeconds);

        dialog().findViewById(R.id.confirmButton).performClick(); // Lanjut
        idleFor(29_000);
        // After Lanjut it resumes: 29 s later one second remains, then it stops at 0.
        assertEquals(1, a.remainingSeconds);
        idleFor(5_000);
        assertEquals(0, a.remainingSeconds);
        comeBack(screen);
        assertEquals("You earned 30 points", text(dialog(), R.id.messageText));
        // The reward dialog offers 30 points, but nothing is credited until it is confirmed.
        assertEquals(100, server.coins(uid));
    }

    @Test
    public void taskLinkCarriesTheEncodedEmailOnlyWhenOneIsStored() throws Exception {
        signIn("Mailer", 100, 3);
        useAds("");
        TaskActivity a = openList(Robolectric.buildActivity(TaskActivity.class));
        Methods.setData(app, Data.USER_EMAIL, "a+b c@mail.test");
        row(a, 0).findViewById(R.id.rowLayout).performClick(); // in-app browser
        Intent tab = shadowOf(a).getNextStartedActivity();
        // Each reserved character is percent-encoded: + as %2B, space as %20 and @ as %40.
        assertEquals(server.baseUrl() + "/page/task-1?email=a%2Bb%20c%40mail.test", tab.getDataString());
        // The in-app browser intent carries a custom tabs session extra.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        Methods.setData(app, Data.USER_EMAIL, "");
        row(a, 1).findViewById(R.id.rowLayout).performClick(); // external browser
        Intent page = shadowOf(a).getNextStartedActivity();
        // With no stored email the query is left off entirely, and the external browser intent has
        // no session extra.
        assertEquals(server.baseUrl() + "/page/task-2", page.getDataString());
        assertTrue(!page.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
