/*
 * Checks ProfileFragment inside MainActivity, reached by tapping the Profile bar item. The
 * header's backButton opens a name dialog: a new name is sent to the test server and, after a
 * delay, shown in the header and stored under USER_NAME, while an empty name or a photo tap only
 * shows a toast. The six rows open transactions, a mail chooser, the privacy and terms pages and
 * the store page, and the last one closes the activity. main is kept in a field so that
 * rowsOpenTheirPages can find the rows and read the activities started from it.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Profile tab: the stored user in the header, the rows' actions and the change of name. */
public class ProfileFragmentTest extends AppTestBase {

    /**
     * Set on every openProfileTab call, so tests that read it must call that first.
     */
    private MainActivity main;

    /**
     * Builds a new MainActivity, switches to Profile and drains the looper so the fragment
     * transaction has run before the container is read.
     */
    private ProfileFragment openProfileTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void changesTheNameOnTheServerAndInTheHeader() throws Exception {
        // The returned id is how the test reads this user back from the server.
        int id = signIn("Ayu", 100, 0);
        ProfileFragment fragment = openProfileTab();
        assertEquals("Ayu", fragment.headerBinding.userNameTv.getText().toString());

        fragment.headerBinding.backButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFirst)).setText("Ayu Lestari");
        dialog.findViewById(R.id.confirmButton).performClick();
        // The dialog closes at the tap, before the update has reached the server.
        assertFalse(dialog.isShowing());
        // The update is not immediate, so the test advances the clock one second and then idles
        // until the header shows the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> "Ayu Lestari".contentEquals(fragment.headerBinding.userNameTv.getText()));

        // Both the server record and the stored name are checked, since the header alone would not
        // show whether each was written.
        assertEquals("Ayu Lestari", server.userInfo(id).getString("user_name"));
        assertEquals("Ayu Lestari", Methods.getData(app, Data.USER_NAME));
    }

    @Test
    public void anEmptyNameAndThePhotoOnlyShowTheirToasts() throws Exception {
        int id = signIn("Budi", 100, 0);
        ProfileFragment fragment = openProfileTab();
        fragment.headerBinding.backButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.iconImageView).performClick();
        assertEquals("You can't update your photo.", ShadowToast.getTextOfLatestToast());
        // With the name field left empty the confirm tap keeps the dialog open, and 1.5 s later
        // the server still has the old name, so no request changed it.
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Budi", server.userInfo(id).getString("user_name"));
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        signIn("Citra", 100, 0);
        // Contact, privacy and terms values are stored before the tab opens, and the rows' results
        // below match them.
        Methods.setData(app, Data.CONTACT_EMAIL, "help@backend.example");
        Methods.setData(app, Data.PRIVACY_POLICY, server.baseUrl() + "/page/privacy");
        Methods.setData(app, Data.TERMS_CONDITIONS, server.baseUrl() + "/page/terms");
        openProfileTab();

        main.findViewById(R.id.profileRow1).performClick();
        assertEquals(TransactionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.profileRow2).performClick();
        // The mail row starts a chooser; the mail intent is the one wrapped in its EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@backend.example", mail.getDataString());
        main.findViewById(R.id.profileRow3).performClick();
        assertEquals(server.baseUrl() + "/page/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.profileRow4).performClick();
        assertEquals(server.baseUrl() + "/page/terms", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.profileRow5).performClick();
        // The store row builds a Play listing link from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.profileRow6).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheNameTapShowsTheConnectionDialog() throws Exception {
        signIn("Dewi", 100, 0);
        ProfileFragment fragment = openProfileTab();
        // Going offline after the tab is open means only the name tap meets the lost connection,
        // and it opens the fragment's own dialog instead of the name dialog.
        setOnline(false);

        fragment.headerBinding.backButton.performClick();
        assertSame(fragment.dialog, ShadowDialog.getLatestDialog());
        retryOffline(fragment.dialog);
    }
}
