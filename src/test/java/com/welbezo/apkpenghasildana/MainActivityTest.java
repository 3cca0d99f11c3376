/*
 * Drives MainActivity under Robolectric: each test builds the activity with start, then reads the
 * fragment in the container through shown once the main looper has been drained. The first test
 * taps every bottom-bar item and checks it against the matching TABS entry, then presses back and
 * confirms the exit dialog. The second stores a tab name under fragName and shows that the
 * activity opens that tab only when a fragmentName extra is present. TABS, the item ids and the
 * names share one order, so the same index i pairs them.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.fragments.ReferFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Main: the bottom bar's tabs, the tab a notification names, and the exit dialog on back. */
public class MainActivityTest extends AppTestBase {

    /**
     * Fragment classes in bar order with Home first; both tests index it with their own arrays' i,
     * so reordering one array without the others breaks the pairing.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, LeaderboardFragment.class, ReferFragment.class,
            RedeemFragment.class, ProfileFragment.class};

    /**
     * Runs the full create, start and resume setup, so the first fragment transaction has been
     * requested before the caller looks.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Class<?> shown(MainActivity main) {
        // Fragment transactions are posted to the main looper, so it is drained first; without
        // that findFragmentById could return the previous tab or null, and getClass would throw on
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getClass();
    }

    @Test
    public void bottomBarSwitchesTabsAndBackClosesTheApp() throws Exception {
        signIn("Budi", 100, 1);
        MainActivity main = start(new Intent(app, MainActivity.class));
        assertEquals(HomeFragment.class, shown(main));
        int[] items = {R.id.nav_home, R.id.nav_leaderboard, R.id.nav_refer, R.id.nav_redeem, R.id.nav_profile};
        // Walks from the last item back to Home so that every click is a real change of tab,
        // including the final one back to Home, which starting from Home would have skipped.
        for (int i = items.length - 1; i >= 0; i--) {
            main.findViewById(items[i]).performClick();
            assertEquals(TABS[i], shown(main));
        }

        // A fresh activity, so the back press starts from the launch state and not from the tab
        // the loop left.
        main = start(new Intent(app, MainActivity.class));
        main.onBackPressed();
        // The latest dialog Robolectric recorded is the one the back press opened.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Yakin ingin menutup Aplikasi?", ((TextView) exit.findViewById(R.id.titleTv)).getText().toString());
        exit.findViewById(R.id.confirmButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fragmentNameExtraOpensTheStoredTab() throws Exception {
        signIn("Citra", 100, 1);
        String[] names = {"HomeFragment", "LeaderboardFragment", "ReferFragment", "RedeemFragment", "ProfileFragment"};
        for (int i = 0; i < names.length; i++) {
            // The stored name is written before each launch; the extra's own value x is never
            // compared, so only its presence matters here.
            Methods.setData(app, "fragName", names[i]);
            assertEquals(TABS[i], shown(start(new Intent(app, MainActivity.class).putExtra("fragmentName", "x"))));
        }
        // Without the extra the stored name is not read.
        assertEquals(HomeFragment.class, shown(start(new Intent(app, MainActivity.class))));
    }
}
