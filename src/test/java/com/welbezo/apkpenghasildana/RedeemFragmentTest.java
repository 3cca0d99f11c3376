/*
 * Drives the Redeem tab through Robolectric against the test server held by AppTestBase.
 * openRedeemTab builds MainActivity, taps the redeem navigation item and returns the fragment
 * placed in the container. tapRow waits for the adapter's shimmer to end before tapping one row's
 * button and returns the dialog that tap opens. Each test first signs a user in with a coin
 * balance, and the returned id is how the server's stored balance is read back. The tests read the
 * fragment's adapter, binding, entries and dialog fields directly, so those must stay visible to
 * this package.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Redeem tab: the store grid, the redeem dialog of a row, its checks and the redeem itself. */
public class RedeemFragmentTest extends AppTestBase {

    private RedeemFragment openRedeemTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_redeem).performClick();
        // Idling the main looper runs the posted fragment transaction, so findFragmentById returns
        // the Redeem fragment rather than the previous tab's.
        shadowOf(Looper.getMainLooper()).idle();
        return (RedeemFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the grid after the shimmer and taps the button of the given row; returns its dialog. */
    private Dialog tapRow(RedeemFragment fragment, int row) {
        // Real rows exist only once the adapter stops showing shimmer rows. The extra idle lets
        // the RecyclerView lay them out, so findViewHolderForAdapterPosition does not come back
        // empty.
        idleUntil(() -> !fragment.adapter.loading);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.redeemButton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void redeemsTheTappedItemWithABalanceOfExactlyItsPrice() throws Exception {
        // A balance of 10000 is exactly row 1's price, so this checks that a balance equal to the
        // price is enough.
        int id = signIn("Rina", 10000, 0);
        RedeemFragment fragment = openRedeemTab();
        Dialog dialog = tapRow(fragment, 1);
        assertEquals("OVO", ((TextView) fragment.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.redeemTitle)).getText().toString());

        ((EditText) dialog.findViewById(R.id.etFirst)).setText("081234567890");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(dialog.isShowing());
        // Advancing the clock a second and then waiting for the success toast lets the queued
        // redeem work and its response finish before balances are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> "Permintaan penukaran dikirim".equals(ShadowToast.getTextOfLatestToast()));

        // The server and the locally stored balance both end at 10000 minus 10000, which is 0.
        assertEquals(0, server.coins(id));
        assertEquals("0", Methods.getData(app, Data.USER_COINS));
    }

    @Test
    public void confirmAsksForTheRowsDetailsThenChecksTheBalance() throws Exception {
        int id = signIn("Sari", 9999, 0);
        RedeemFragment fragment = openRedeemTab();
        Dialog dialog = tapRow(fragment, 1);

        // With the detail field empty, the missing-details check fires before any balance check.
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please enter OVO details", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.etFirst)).setText("081234567890");
        dialog.findViewById(R.id.confirmButton).performClick();
        // 9999 is one coin short of row 1's price, so confirm is refused and the dialog stays open
        // for another try.
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Letting 1.5 s pass and finding the server still at 9999 shows the refused confirm sent
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(9999, server.coins(id));
    }

    @Test
    public void offlineShowsTheConnectionDialogAndRetryLoadsOnceOnline() throws Exception {
        signIn("Tono", 100, 0);
        setOnline(false);
        RedeemFragment fragment = openRedeemTab();
        // Offline, opening the tab shows the fragment's own connection dialog instead of loading
        // the grid.
        assertSame(fragment.dialog, ShadowDialog.getLatestDialog());
        retryOffline(fragment.dialog);
        // A retry while still offline leaves the adapter in its loading state.
        assertTrue(fragment.adapter.loading);

        setOnline(true);
        fragment.dialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(fragment.dialog.isShowing());
        // The wait ends only when loading is over and entries arrived, proving the retry's load
        // reached the server.
        runUntil(() -> !fragment.adapter.loading && !fragment.entries.isEmpty());
    }
}
