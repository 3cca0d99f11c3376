/*
 * Drives the Transactions and Redeem history screens against the test server. The redeem helper
 * posts orders straight to the server. Each test then builds a screen, waits until its adapter
 * stops loading and idles the main looper so the RecyclerView binds its rows. The text and colour
 * helpers read only bound rows, so they are called after that idling. The offline test builds both
 * screens while offline, checks that each shows its own connection dialog, then goes online and
 * confirms both dialogs to reload.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Transactions and Redeem history: the lists the server holds, back, and the offline dialog. */
@Config(qualifiers = "w411dp-h891dp")
public class HistoryScreensTest extends AppTestBase {

    /** Redeems the store item with the given id for the user straight at the server, as another device would. */
    private static void redeem(int uid, int item) throws Exception {
        // The body names the store item by id and sends the user id as a JSON string. The call
        // passes only when the reply contains a status of "1", so a refused redeem fails here
        // rather than later on the screen.
        HttpURLConnection c = (HttpURLConnection) new URL(
                server.rewrite("https://api.example//aapi_files/api_request.php")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"id\":" + item + ",\"uid\":\"" + uid + "\",\"from\":\"x\",\"details\":\"0812\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1\""));
    }

    private static String text(RecyclerView list, int row, int id) {
        // Throws a NullPointerException when the row is not bound yet, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static int colour(RecyclerView list, int row) {
        View badge = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.statusText);
        // Reads the badge colour from its GradientDrawable background, taking the default colour
        // of the drawable's colour state list; the badge must have been given a solid colour.
        return ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void transactionsListTheLedgerAndGoBack() throws Exception {
        int id = signIn("Eka", 5000, 0);
        redeem(id, 1);
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        idleUntil(() -> !activity.adapter.loading);
        // A cleared loading flag only proves the reply arrived; this extra idle lets the list lay
        // out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // One redeem of item 1 makes one ledger row with a negative amount: -5000 after a
        // 5000-coin sign-in.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Redeem DANA", text(activity.binding.recyclerView, 0, R.id.transTitle));
        assertEquals("-5000", text(activity.binding.recyclerView, 0, R.id.transValue));
        activity.binding.header.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redeemHistoryShowsEachStatusInItsColourAndGoesBack() throws Exception {
        int id = signIn("Fajar", 35000, 0);
        redeem(id, 1);
        redeem(id, 2);
        redeem(id, 3);
        // The third order is left untouched so one row stays pending. The rows are expected in the
        // order Pending, Approved, Rejected, each with its own badge colour.
        server.setRedeemStatus(id, 1, "approved");
        server.setRedeemStatus(id, 2, "rejected");
        RedeemHistoryActivity activity = Robolectric.buildActivity(RedeemHistoryActivity.class).setup().get();
        idleUntil(() -> !activity.historyAdapter.loading);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.binding.recyclerView;
        assertEquals(3, activity.historyAdapter.getItemCount());
        assertEquals("GoPay", text(list, 0, R.id.insufficientCoinTv));
        assertEquals("20000", text(list, 0, R.id.amountText));
        assertEquals("Pending", text(list, 0, R.id.statusText));
        assertEquals(0xFFFB8C00, colour(list, 0));
        assertEquals("Approved", text(list, 1, R.id.statusText));
        assertEquals(0xFF43A047, colour(list, 1));
        assertEquals("Rejected", text(list, 2, R.id.statusText));
        assertEquals(0xFFE53935, colour(list, 2));
        activity.binding.header.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBothScreensShowTheirConnectionDialogAndRetryLoadsOnceOnline() throws Exception {
        signIn("Fina", 100, 0);
        setOnline(false);
        TransactionsActivity transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        // Checked right after each screen is built, because getLatestDialog gives only the most
        // recent dialog and the next screen's dialog would replace it.
        assertOfflineDialog(transactions, transactions.internetDialog);
        RedeemHistoryActivity history = Robolectric.buildActivity(RedeemHistoryActivity.class).setup().get();
        assertOfflineDialog(history, history.internetDialog);

        setOnline(true);
        transactions.internetDialog.findViewById(R.id.confirmButton).performClick();
        history.internetDialog.findViewById(R.id.confirmButton).performClick();
        // Both retries run while online, so the wait lasts until both adapters have finished
        // before the dialogs are checked.
        runUntil(() -> !transactions.adapter.loading && !history.historyAdapter.loading);
        assertFalse(transactions.internetDialog.isShowing() || history.internetDialog.isShowing());
    }

    private static void assertOfflineDialog(Activity activity, android.app.Dialog dialog) {
        // The screen's own dialog must be the latest one shown, and a retry while still offline
        // must leave the screen open.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        retryOffline(dialog);
        assertFalse(activity.isFinishing());
    }
}
