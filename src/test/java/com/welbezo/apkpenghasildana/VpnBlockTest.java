/*
 * Runs GameActivity twice while the nested shadow reports a VPN up, so only the stored
 * IS_VPN_BLOCKED flag decides the outcome. With "false" no dialog may appear; with "True" the
 * block dialog must appear, and its confirm button must finish the activity. The test bears out
 * that the capitalised "True" counts as set. The flag is stored as "false" again before the test
 * ends.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * VPN block: with the flag set and tun0 up, the dialog shows once a list has loaded and its button closes the app.
 * Methods.isVPNConnected reads the JDK's NetworkInterface list, which Robolectric cannot shadow and which holds no tun0
 * without root; the test stands in for that one method, the seam checkVpnService asks, and reports tun0 up.
 */
@Config(shadows = VpnBlockTest.Tun0Up.class)
public class VpnBlockTest extends EarnScreenTestBase {

    /** Reports a tun0 interface up. */
    @Implements(Methods.class)
    public static class Tun0Up {
        @Implementation
        protected static boolean isVPNConnected() {
            return true;
        }
    }

    /**
     * Builds and sets up a new activity, lets 2000 ms of posted work run, then polls until the
     * adapter stops loading. The dialog check only happens after that point.
     */
    private GameActivity loadGames() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleFor(2000);
        idleUntil(() -> !a.gameAdapter.loading);
        return a;
    }

    @Test
    public void vpnDialogShowsAfterTheListAndClosesTheApp() throws Exception {
        signIn("Tunnel", 100, 3);
        useAds("");
        Methods.setData(app, Data.IS_VPN_BLOCKED, "false");
        loadGames();
        // With the flag off, a VPN that is reported up must not bring up the dialog.
        assertNull(dialog());

        Methods.setData(app, Data.IS_VPN_BLOCKED, "True");
        GameActivity a = loadGames();
        assertEquals("VPN detected", text(dialog(), R.id.titleTv));
        // This check comes before the click, so the click is what starts the finish.
        assertFalse(a.isFinishing());
        dialog().findViewById(R.id.confirmButton).performClick();
        assertTrue(a.isFinishing());
        Methods.setData(app, Data.IS_VPN_BLOCKED, "false");
    }
}
