/*
 * Helpers layered on AppTestBase. useAds writes the ad settings into preferences, and the rest
 * drive Robolectric's clock, read the top dialog and replay a leave-and-return lifecycle.
 */
package com.welbezo.apkpenghasildana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the Spin, Game and Task tests share: the ad settings the splash stores, time, dialogs, leaving and coming back. */
abstract class EarnScreenTestBase extends AppTestBase {

    /** Stores the ad settings for the given network as the splash's settings listener leaves them. */
    void useAds(String network) {
        Methods.setData(app, Data.ADS_NETWORK_NAME, network);
        for (String key : new String[]{Data.GAM_BANNER_ID, Data.GAM_INTERSTITIAL_ID, Data.AL_SDK_KEY, Data.AL_BANNER_ID, Data.AL_INTERSTITIAL_ID}) {
            // Each id is stored as "local-" followed by its key, so every setting is non-empty and
            // distinct.
            Methods.setData(app, key, "local-" + key);
        }
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock and runs every post due within ms; unlike idleUntil, it
        // waits for no background thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The dialog on screen, or null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads only the latest dialog: if that one is hidden, the result is null even when an
        // older dialog is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The user leaves for the page the screen opened and comes back to it. */
    static void comeBack(ActivityController<?> screen) {
        // restart without destroy keeps the same activity instance, as when the user returns from
        // a browser tab.
        screen.pause().stop().restart().resume();
    }
}
