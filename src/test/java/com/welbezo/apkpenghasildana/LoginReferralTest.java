/*
 * Tests the login screen against the test server. signIn taps the button, finds the sign-in
 * request among the intents started for a result and answers it with a token for the given subject
 * and email. next and referralDialog then show where the screen went: either another app screen,
 * or the referral dialog it shows after a new account is made. clearDevice empties the stored user
 * id and pending referral code before each test, so no earlier sign-in or code carries over.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.android.vending.InstallReferrerStore;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: permissions, Google sign-in through the register statuses, and the referral dialog. */
public class LoginReferralTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void clearDevice() {
        Methods.setData(app, Data.USER_ID, "");
        Methods.setData(app, "PENDING_REF_CODE", "");
    }

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The request the screen started with the given action, skipping the others. */
    private IntentForResult request(String action) {
        IntentForResult request;
        // Requests with other actions, such as the permission request made on opening, are taken
        // off the queue and dropped. Returns null when none match.
        while ((request = shadowOf(login).getNextStartedActivityForResult()) != null && !action.equals(request.intent.getAction())) {
        }
        return request;
    }

    /** Taps the sign-in button and returns the sign-in result of the given identity, as the sign-in host does. */
    private void signIn(String sub, String email) {
        login.findViewById(R.id.btnSignIn).performClick();
        IntentForResult request = request(GoogleSignIn.ACTION_SIGN_IN);
        // The token's name is always Nina; only the subject and email change between tests.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, BackendServer.idToken(sub, email, "Nina")));
    }

    /** The next screen of the app the login screen opened (the sign-in and permission requests left out). */
    private Class<?> next() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Only intents for classes under the app's package count as a next screen. The first
            // one found is returned, and any before it are dropped.
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(app.getPackageName())) {
                return Class.forName(next.getComponent().getClassName());
            }
        }
        return null;
    }

    private Dialog referralDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts as the referral dialog only when it is showing and holds the code field.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edtRefCode) != null ? dialog : null;
    }

    @Test
    public void knownAccountSignsInToMain() throws Exception {
        int id = server.createUser("Nina", 70, 1);
        open();
        // The test expects subject user-<id> to belong to the account created above: Main opens
        // and the device stores that id and its 70 coins.
        signIn("user-" + id, "");
        idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class, next());
        assertEquals(String.valueOf(id), Methods.getData(app, Data.USER_ID));
        assertEquals("70", Methods.getData(app, Data.USER_COINS));
        assertTrue(Methods.isUserSigned(app));
    }

    @Test
    public void registerStatusesAndOffline() throws Exception {
        open();
        setOnline(false);
        signIn("nina-1", "nina@mail.test");
        // Signing in offline shows the connection toast and the screen's dialog. A retry while
        // still offline is checked before going online and confirming.
        assertEquals(app.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        retryOffline(login.dialog);
        setOnline(true);
        login.dialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(login.dialog.isShowing());

        // A token the server cannot read: only its message.
        login.registerUser("");
        idleUntil(() -> "Sign-in token missing".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(referralDialog());

        // A new account: stored, then the referral dialog with the default code.
        signIn("nina-1", "nina@mail.test");
        idleUntil(() -> referralDialog() != null);
        assertEquals("Akun berhasil dibuat", ShadowToast.getTextOfLatestToast());
        assertEquals("nina@mail.test", Methods.getData(app, Data.USER_EMAIL));
        // The field is filled with a default code when no code was kept. The screen stays open and
        // opens nothing until the dialog is answered.
        assertEquals("MUA8ZTJV", ((EditText) referralDialog().findViewById(R.id.edtRefCode)).getText().toString());
        assertNull(next());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deniedPermissionLeadsToTheAppSettingsPage() {
        open();
        IntentForResult request = request(PackageManager.ACTION_REQUEST_PERMISSIONS);
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Denying the one permission asked for shows the rationale dialog; its confirm opens the
        // app's details page in system settings, addressed by a package: URI.
        login.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertTrue(((TextView) rationale.findViewById(R.id.titleTv)).getText().toString().startsWith("This permission is required"));
        rationale.findViewById(R.id.confirmButton).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(rationale.isShowing());
    }

    @Test
    public void sharedCodeIsSentFromTheReferralDialog() throws Exception {
        int friend = server.createUser("Rudi", 0, 1);
        String code = server.userInfo(friend).getString("user_refer_code");
        // The static referrer is read when the screen opens. Resetting it in finally keeps it from
        // reaching later tests, even if opening fails.
        InstallReferrerStore.referrer = "utm_source=share&utm_medium=referral&code=" + code;
        try {
            open();
        } finally {
            InstallReferrerStore.referrer = "";
        }
        // The code from the store link stays on the device until a new account's referral dialog
        // uses it.
        assertEquals(code, Methods.getData(app, "PENDING_REF_CODE"));
        signIn("nina-2", "nina2@mail.test");
        idleUntil(() -> referralDialog() != null);
        Dialog dialog = referralDialog();
        assertEquals(code, ((EditText) dialog.findViewById(R.id.edtRefCode)).getText().toString());

        dialog.findViewById(R.id.llSend).performClick();
        idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class, next());
        // Sending the code credits its owner 100 coins, taking 0 to 100, and clears the kept code.
        assertEquals(100, server.coins(friend));
        assertEquals("", Methods.getData(app, "PENDING_REF_CODE"));
    }

    @Test
    public void referralDialogRefusesEmptyAndUnknownCodesAndSkips() throws Exception {
        open();
        signIn("nina-3", "nina3@mail.test");
        idleUntil(() -> referralDialog() != null);
        Dialog dialog = referralDialog();
        EditText field = dialog.findViewById(R.id.edtRefCode);

        field.setText("");
        dialog.findViewById(R.id.llSend).performClick();
        // An empty code is refused at once with a toast, before any server reply.
        assertEquals(app.getString(R.string.toast_enter_referral_code), ShadowToast.getTextOfLatestToast());

        field.setText("NOPE1234");
        dialog.findViewById(R.id.llSend).performClick();
        // The server refuses an unknown code; the dialog stays up and no screen opens.
        idleUntil(() -> "Kode referral tidak valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertNull(next());

        // Skipping opens Main without a code, finishes the login screen and dismisses the dialog.
        dialog.findViewById(R.id.llSkip).performClick();
        assertEquals(MainActivity.class, next());
        assertTrue(login.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
