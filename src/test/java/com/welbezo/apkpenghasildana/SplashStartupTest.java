/*
 * Tests splash start-up past the signature check, which refuses this build. splash only attaches
 * an activity without creating it, so onCreate never runs. start then sends the same settings
 * request onCreate would, with the splash's listeners, and waits until a screen opens or the
 * splash finishes. Server settings are written before each request and always reset afterwards, so
 * each start in one test begins from an unblocked setup reporting version 19. next pops the most
 * recently started screen's class. Other tests call handleIntent and Methods.isUserSigned directly
 * on an attached splash.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.activity.callbacks.SplashErrorListener;
import app.activity.callbacks.SplashSettingsListener;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

/**
 * Splash start-up behind the signature check: the splash is attached as the launcher starts it and its settings
 * request is sent as onCreate sends it once the check passes.
 */
public class SplashStartupTest extends AppTestBase {

    private SplashActivity splash(Intent intent) {
        // Building without setup only attaches the activity; create and its signature check never
        // run.
        return Robolectric.buildActivity(SplashActivity.class, intent).get();
    }

    /** Sends the settings request with the splash's listeners, then lets the app run until it opens a screen or closes. */
    private SplashActivity start(Intent intent, String... settings) {
        SplashActivity splash = splash(intent);
        // settings holds key and value pairs in turn, so its length must be even.
        for (int i = 0; i < settings.length; i += 2) {
            server.setSetting(settings[i], settings[i + 1]);
        }
        try {
            app.addToRequestQueue(new IxdaRexJsonObjRequest(Request.Method.GET, "https://backend.example//aapi_files/api_settings.php",
                    null, new SplashSettingsListener(splash), new SplashErrorListener(splash)), splash.tag);
            // The wait ends on either outcome: a started screen, or the splash finishing after a
            // block.
            runUntil(() -> shadowOf(app).peekNextStartedActivity() != null || splash.isFinishing());
        } finally {
            // Resetting in finally keeps later starts unblocked even when the wait throws.
            server.setSetting("is_rooted_device_block", "false");
            server.setSetting("is_emulator_block", "false");
            server.setSetting("is_force_update", "false");
            server.setSetting("app_version_code", "19");
        }
        return splash;
    }

    private Class<?> next() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which the block tests assert.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void signedInUserGetsFreshDataThenMain() throws Exception {
        int id = signIn("Sari", 120, 2);
        Methods.setData(app, Data.USER_COINS, "0");
        Methods.setData(app, Data.REFER_BONUS, "");

        SplashActivity splash = start(new Intent());

        // The settings response fills the refer bonus, here 100.
        assertEquals("100", Methods.getData(app, Data.REFER_BONUS));
        assertEquals(MainActivity.class, next());
        // The stored balance of 0 is replaced by the server's 120 before MainActivity opens.
        assertEquals("120", Methods.getData(app, Data.USER_COINS));
        assertTrue(splash.isFinishing());
        assertEquals(String.valueOf(id), Methods.getData(app, Data.USER_ID));
    }

    @Test
    public void settingsFlagsStopStartUpOnlyWhenTheyApply() throws Exception {
        Methods.setData(app, Data.USER_ID, "");
        PackageInfo su = new PackageInfo();
        su.packageName = "eu.chainfire.supersu";
        // Installing this package and a generic fingerprint makes both the root and the emulator
        // checks match the device.
        shadowOf(app.getPackageManager()).installPackage(su);
        ShadowBuild.setFingerprint("generic/sdk/x86");

        // A rooted emulator with both blocks off goes on to the login screen.
        start(new Intent());
        assertEquals(LoginActivity.class, next());

        // The uppercase TRUE still applies, so the flag comparison ignores case.
        SplashActivity rooted = start(new Intent(), "is_rooted_device_block", "TRUE");
        assertEquals(app.getString(R.string.app_not_support_rooted_device), ShadowToast.getTextOfLatestToast());
        assertTrue(rooted.isFinishing());
        // A block opens no screen; only the toast and the finish remain.
        assertNull(next());

        SplashActivity emulator = start(new Intent(), "is_emulator_block", "true");
        assertEquals(app.getString(R.string.app_not_support_emulator_device), ShadowToast.getTextOfLatestToast());
        assertTrue(emulator.isFinishing());
        assertNull(next());

        // Force update with the app's own version goes on; with another one it opens the store page.
        start(new Intent(), "is_force_update", "true");
        assertEquals(LoginActivity.class, next());
        // A version code of 20 differs from the app's 19, so the store page opens and the splash
        // finishes.
        SplashActivity update = start(new Intent(), "is_force_update", "true", "app_version_code", "20");
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Checking Updates.", ((TextView) progress.findViewById(R.id.progressTv)).getText().toString());
        // The update check's progress dialog was shown with its message and dismissed again.
        assertFalse(progress.isShowing());
    }

    @Test
    public void handleIntentRoutesLinkUrlAndActivityExtras() throws Exception {
        Methods.setData(app, Data.USER_ID, "");
        // A link extra wins over action extras: the link opens and the splash finishes.
        SplashActivity link = splash(new Intent().putExtra("link", "https://promo.example/a").putExtra("action", "activity")
                .putExtra("action_destination", "SpinActivity"));
        SplashActivity.handleIntent(link);
        assertEquals("https://promo.example/a", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(link.isFinishing());

        // Action URL opens action_destination as the page.
        SplashActivity.handleIntent(splash(new Intent().putExtra("action", "URL").putExtra("action_destination", "https://promo.example/b")));
        assertEquals("https://promo.example/b", shadowOf(app).getNextStartedActivity().getDataString());

        // Action activity starts the named screen with CLEAR_TOP and finishes the splash.
        SplashActivity screen = splash(new Intent().putExtra("action", "activity").putExtra("action_destination", "SpinActivity"));
        SplashActivity.handleIntent(screen);
        Intent spin = shadowOf(app).getNextStartedActivity();
        assertEquals(SpinActivity.class.getName(), spin.getComponent().getClassName());
        assertTrue((spin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());

        // An unknown screen name falls back to the delayed start: signed out, the login screen.
        SplashActivity.handleIntent(splash(new Intent().putExtra("action", "activity").putExtra("action_destination", "spinactivity")));
        // The name must match the class exactly; spinactivity is unknown, so nothing starts until
        // the 2 s delayed start opens the login screen.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class, next());
    }

    @Test
    public void isUserSignedNeedsEveryStoredField() throws Exception {
        signIn("Budi", 10, 1);
        assertTrue(Methods.isUserSigned(app));
        // Clearing any one stored field, here the referral code, makes the user count as signed
        // out.
        Methods.setData(app, Data.USER_REFERRAL_CODE, "");
        assertFalse(Methods.isUserSigned(app));
    }

    @Test
    public void blockedUserStaysOnSplashWithTheMessage() throws Exception {
        int id = signIn("Joko", 10, 1);
        server.setBlocked(id, true);
        SplashActivity splash = splash(new Intent());
        SplashActivity.handleIntent(splash);
        // A blocked account only shows the toast; no screen opens and the splash stays.
        runUntil(() -> "Akun kamu diblokir".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineRetryDialogShowsAgainUntilTheNetworkIsBackThenTheSplashStartsAgain() {
        // onCreate builds the retry dialog before the signature check; behind the check it shows it when offline.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is shown by hand because setup never gets past the signature check.
        setOnline(false);
        splash.dialog.show();
        // A retry while offline keeps the dialog up.
        retryOffline(splash.dialog);

        setOnline(true);
        // Counting toasts shows confirm restarted the splash, which the signature check refused
        // once more.
        int toasts = ShadowToast.shownToastCount();
        splash.dialog.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.dialog.isShowing());
        // The new start meets the signature check again, which refuses this build.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
