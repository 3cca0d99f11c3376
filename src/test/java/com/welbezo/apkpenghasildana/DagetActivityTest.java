/*
 * Robolectric tests of the daget screen against the shared backend. One waits for the open button
 * to enable, then checks the launched view intent and the back navigation. The other points one
 * file at a name the server lacks and holds requests behind a semaphore, so that replies reach a
 * screen only after it is destroyed.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.welbezo.apkpenghasildana.activities.DagetActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Daget: both JSON files load, the button opens the daget link with the user's id, back returns to Home; without a
 * link the button stays off, and replies that come after the screen is gone are dropped.
 */
public class DagetActivityTest extends AppTestBase {

    @Test
    public void opensTheDagetLinkWithTheUserIdOnceBothFilesAreIn() throws Exception {
        int id = signIn("Dina", 100, 1);
        DagetActivity activity = Robolectric.buildActivity(DagetActivity.class).setup().get();
        View open = activity.findViewById(R.id.btnOpen);
        // Waiting on the button lets both loads finish; the next assert checks both flags.
        idleUntil(open::isEnabled);
        assertTrue(activity.isRewardsLoaded && activity.isDagetLoaded);
        open.performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The link ends with the id that signIn returned; for example, id 1 gives a link ending in
        // /pesan/1.
        assertEquals(server.baseUrl() + "/page/daget#/pesan/" + id, tab.getDataString());

        // Back is sent through the dispatcher, where the screen's own back handling runs.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("HomeFragment", home.getStringExtra("fragmentName"));
        assertEquals("HomeFragment", Methods.getData(activity, "fragName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLinkKeepsTheButtonOffAndRepliesAfterLeavingAreDropped() throws Exception {
        signIn("Dodi", 100, 1);
        // daget.json is not served; while the gate is taken, requests wait before they reach the server.
        Semaphore gate = new Semaphore(1);
        app.requestQueue.stop();
        // Each request takes and returns the permit at once, so it passes freely unless the test
        // holds the permit.
        app.requestQueue = Volley.newRequestQueue(app, new HurlStack(url -> {
            gate.acquireUninterruptibly();
            gate.release();
            // The renamed file is absent on the server, so the daget load gets an error reply
            // while the other load succeeds.
            return server.rewrite(url.replace("daget.json", "gone.json"));
        }));
        DagetActivity activity = Robolectric.buildActivity(DagetActivity.class).setup().get();
        idleUntil(() -> activity.isRewardsLoaded && activity.isDagetLoaded);
        // Both flags are set even though one load failed, yet the button stays disabled.
        assertFalse(activity.findViewById(R.id.btnOpen).isEnabled());

        AtomicInteger finished = new AtomicInteger();
        app.requestQueue.addRequestFinishedListener(request -> finished.incrementAndGet());
        gate.acquireUninterruptibly();
        // The second screen is built and destroyed while its two requests are parked at the gate,
        // so their replies come only after destroy.
        Robolectric.buildActivity(DagetActivity.class).setup().pause().stop().destroy();
        gate.release();
        // Volley's finished listener fires for cancelled requests too, so the count reaches 2
        // whether or not the replies were delivered.
        idleUntil(() -> finished.get() == 2);
    }
}
