/*
 * Launches the app the way the launcher does and checks that SplashActivity's signature check
 * refuses this unsigned test build: it shows a toast, opens the store page for the package and
 * finishes shortly after.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.welbezo.apkpenghasildana.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher starts; its signature check refuses this build: a toast, the store page, then the app closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherRefusesAnUnofficialBuild() {
        Context ctx = ApplicationProvider.getApplicationContext();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The package's launch intent resolves to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity activity = controller.get();

        assertEquals("Please install the official app from Google Play Store.", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened with a market URI carrying the package name.
        assertEquals("market://details?id=" + ctx.getPackageName(), store.getDataString());

        // The activity finishes after a delay, so 900 ms are advanced before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(activity.isFinishing());
    }
}
