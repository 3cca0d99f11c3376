package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welbezo.apkpenghasildana.activities.DagetActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Daget: both JSON files load, the button opens the daget link with the user's id, back returns to Home. */
public class DagetActivityTest extends AppTestBase {

    @Test
    public void opensTheDagetLinkWithTheUserIdOnceBothFilesAreIn() throws Exception {
        int id = signIn("Dina", 100, 1);
        DagetActivity activity = Robolectric.buildActivity(DagetActivity.class).setup().get();
        View open = activity.findViewById(R.id.btnOpen);
        idleUntil(open::isEnabled);
        assertTrue(activity.isRewardsLoaded && activity.isDagetLoaded);
        open.performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(server.baseUrl() + "/page/daget#/pesan/" + id, tab.getDataString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("HomeFragment", home.getStringExtra("fragmentName"));
        assertEquals("HomeFragment", Methods.getData(activity, "fragName"));
        assertTrue(activity.isFinishing());
    }
}
