/*
 * Covers two tabs of MainActivity against the test server: the Refer tab's code, copy and share,
 * and the Leaderboard tab's top-ten photos and full list. openTab builds the main screen, taps a
 * navigation item and commits the fragment switch at once, so views can be read right after.
 * Referral text and share message are read from stored data, so the test writes them before
 * opening the tab. Both offline tests follow the same pattern as the Redeem tab: the fragment
 * shows its dialog, a retry while offline keeps it waiting, and confirm after going online loads
 * the list.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Refer tab's copy and share, and the Leaderboard tab's top ten and full list. */
public class ReferLeaderboardTest extends AppTestBase {

    private MainActivity openTab(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(item).performClick();
        // executePendingTransactions commits the tab switch synchronously; without it findViewById
        // would still see the previous tab's views.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void referShowsTheCodeAndCopiesAndSharesIt() throws Exception {
        signIn("Dewi", 100, 1);
        // The code comes from signIn's stored data; the description and share message are set
        // before the tab opens because the fragment reads them when it builds its views.
        String code = Methods.getData(app, Data.USER_REFERRAL_CODE);
        Methods.setData(app, Data.REFER_DESC, "Ajak teman");
        Methods.setData(app, Data.SHARE_MSG, "Ayo gabung!");
        MainActivity main = openTab(R.id.nav_refer);
        assertEquals(code, text(main, R.id.tvReferCode));
        assertEquals("Ajak teman", text(main, R.id.tvReferAndEarnText));

        main.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon places the code as the first item of the clipboard's primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser that wraps the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected text is the stored message, a blank line, then the store link whose referrer
        // parameter is URL-encoded, with the code appended last, so a code of ABC ends in
        // code%3DABC.
        assertEquals("Ayo gabung!\n\nLink Download: https://play.google.com/store/apps/details?id=" + app.getPackageName()
                + "&referrer=utm_source%3Dshare%26utm_medium%3Dreferral%26utm_campaign%3Dandroid%26code%3D" + code,
                send.getStringExtra(Intent.EXTRA_TEXT));

        // With no stored code the default one is shown.
        Methods.setData(app, Data.USER_REFERRAL_CODE, " ");
        // A single space counts as no code here, so blank stored values also fall back to the
        // default.
        assertEquals("MUA8ZTJV", text(openTab(R.id.nav_refer), R.id.tvReferCode));
    }

    @Test
    public void leaderboardShowsTheTopTenPhotosAndTheListAfterTheShimmer() throws Exception {
        signIn("Eka", 9_000_000, 1);
        MainActivity main = openTab(R.id.nav_leaderboard);
        LeaderboardFragment board = (LeaderboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = board.binding.recyclerView;
        // Right after opening, before the looper runs, the adapter reports five placeholder rows.
        assertEquals(5, list.getAdapter().getItemCount());

        // Top-ten photos load asynchronously; the wait ends once user1 holds a bitmap, and its
        // 256-pixel width shows the loaded photo replaced the placeholder drawable.
        idleUntil(() -> ((ImageView) main.findViewById(R.id.user1)).getDrawable() instanceof BitmapDrawable);
        assertEquals(256, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.user1)).getDrawable()).getBitmap().getWidth());
        // The list is filled only after Methods.shimmerTime has passed on the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Methods.shimmerTime));
        idleUntil(() -> !board.entries.isEmpty() && list.getChildCount() > 0);
        assertEquals(board.entries.size(), list.getAdapter().getItemCount());
        // With 9,000,000 coins the signed-in user ranks first; the score is shown as the raw
        // number without separators and the rank with a leading #.
        assertEquals("Eka", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        assertEquals("9000000", ((TextView) list.getChildAt(0).findViewById(R.id.scoreText)).getText().toString());
        assertEquals("#1", ((TextView) list.getChildAt(0).findViewById(R.id.rankText)).getText().toString());
    }

    @Test
    public void leaderboardOfflineShowsItsDialogAndRetryLoadsOnceOnline() throws Exception {
        signIn("Fajar", 100, 1);
        setOnline(false);
        MainActivity main = openTab(R.id.nav_leaderboard);
        LeaderboardFragment board = (LeaderboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(board.dialog.isShowing());
        assertEquals("Network error", ((TextView) board.dialog.findViewById(R.id.titleTv)).getText().toString());
        retryOffline(board.dialog);

        setOnline(true);
        // Confirm is the retry button; once online it closes the dialog and starts the load again.
        board.dialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(board.dialog.isShowing());
        runUntil(() -> !board.adapter.loading && !board.entries.isEmpty());
    }
}
