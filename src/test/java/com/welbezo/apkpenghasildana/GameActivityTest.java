/*
 * Robolectric tests of the game screen, built on EarnScreenTestBase. openList drives the lifecycle
 * by hand so the loading rows can be seen. The tests then tap a game, advance the clock through
 * its play timer and return to claim the reward. The last test opens the game, task and spin
 * screens offline, retries while offline, and then succeeds once the network is back.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Game: the list after the shimmer, a played game's timer, the reward through the interstitial; offline screens. */
public class GameActivityTest extends EarnScreenTestBase {

    private View row(GameActivity a, int position) {
        // Null when the row at that position is not laid out, so callers read only positions on
        // screen.
        return a.binding.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private GameActivity openList(ActivityController<GameActivity> screen) {
        // Only create has run, so the row count is checked before any reply can arrive.
        GameActivity a = screen.create().get();
        assertEquals(10, a.gameAdapter.getItemCount()); // shimmer rows until the list arrives
        screen.start().postCreate(null).resume().visible();
        // Two seconds of looper time run delayed posts, then idleUntil waits for the network reply
        // to end loading.
        idleFor(2000);
        idleUntil(() -> !a.gameAdapter.loading);
        // A short extra idle lets the recycler lay out the new rows before row() reads them.
        idleFor(100);
        return a;
    }

    @Test
    public void playedGameIsRewardedThroughTheInterstitial() throws Exception {
        int uid = signIn("Gamer", 100, 3);
        useAds("applovin");
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class);
        GameActivity a = openList(screen);
        assertEquals("Puzzle Buah", ((TextView) row(a, 0).findViewById(R.id.gameTitle)).getText().toString());

        row(a, 0).performClick();
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The link carries the user's email, built from the uid, with @ encoded as %40.
        assertEquals(server.baseUrl() + "/page/game-1?email=user" + uid + "%40backend.example", tab.getDataString());
        // The play timer is 60 s: the next test shows that 59 s leaves timeLeft at 1.
        idleFor(60_000);
        idleUntil(() -> ShadowToast.showedToast("Time is up"));

        // Returning after the timer ended shows the reward dialog.
        comeBack(screen);
        assertEquals("You got 50 coins added to your balance", text(dialog(), R.id.messageText));
        dialog().findViewById(R.id.confirmButton).performClick();
        // The 100 starting coins plus the game's 50 give 150, checked both on the server and in
        // the coin bar.
        idleUntil(() -> server.coins(uid) == 150 && a.userBarBinding.coinsText.getText().toString().equals("150"));
        // A rewarded game's row is hidden rather than removed, so position 0 still resolves to a
        // view.
        assertEquals(View.GONE, row(a, 0).getVisibility());
        assertNull(dialog());
    }

    @Test
    public void timerCountsDownAndStopsWhileTheUserIsBackTooEarly() throws Exception {
        signIn("Early", 100, 3);
        useAds("applovin");
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class);
        GameActivity a = openList(screen);
        row(a, 0).performClick();
        idleFor(59_000);
        // The 60 s timer less 59 s leaves 1.
        assertEquals(1, a.timeLeft);
        assertFalse(ShadowToast.showedToast("Time is up"));

        comeBack(screen);
        // Back with 1 s left, the dialog reports the shortfall and the timer holds: 5 more seconds
        // still leave it at 1.
        assertEquals("Waktu Kurang: 1 Detik", text(dialog(), R.id.insufficientCoinTv));
        idleFor(5000);
        assertEquals(1, a.timeLeft);

        // Cleared so that the next started intent is the one the confirm button opens.
        shadowOf(a).clearNextStartedActivities();
        dialog().findViewById(R.id.confirmButton).performClick(); // Lanjut
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith(server.baseUrl() + "/page/game-1"));
        // With the game reopened, the timer resumes and the last second runs out.
        idleFor(5000);
        assertEquals(0, a.timeLeft);
        idleUntil(() -> ShadowToast.showedToast("Time is up"));
        comeBack(screen);
        assertEquals("You got 50 coins added to your balance", text(dialog(), R.id.messageText));
    }

    @Test
    public void offlineScreensShowTheirDialogAndRetryLoadsOnceOnline() throws Exception {
        signIn("Offline", 100, 3);
        useAds("");
        // Offline before any screen opens, so each screen's first load finds no network.
        setOnline(false);

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Each check reads the newest dialog, so it must directly follow the build of its screen.
        assertEquals(app.getString(R.string.no_internet_connection), text(dialog(), R.id.titleTv));
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(app.getString(R.string.int_net), text(dialog(), R.id.titleTv));
        ActivityController<SpinActivity> spinScreen = Robolectric.buildActivity(SpinActivity.class).setup();
        assertEquals(app.getString(R.string.connection_problem), text(dialog(), R.id.titleTv));
        // Three seconds pass and no list fills while offline.
        idleFor(3000);
        assertTrue(game.games.isEmpty() && task.items.isEmpty() && spinScreen.get().wheelItems.isEmpty());
        retryOffline(game.internetDialog);
        retryOffline(task.networkDialog);
        retryOffline(spinScreen.get().internetDialog);

        // Back online, a single confirm per screen starts the load; runUntil also lets delayed
        // posts run.
        setOnline(true);
        game.internetDialog.findViewById(R.id.confirmButton).performClick();
        task.networkDialog.findViewById(R.id.confirmButton).performClick();
        spinScreen.get().internetDialog.findViewById(R.id.confirmButton).performClick();
        runUntil(() -> !game.games.isEmpty() && !task.items.isEmpty() && !spinScreen.get().wheelItems.isEmpty());
        assertFalse(game.internetDialog.isShowing() || task.networkDialog.isShowing());
    }
}
