/*
 * Base for Robolectric tests of the app. Before each test it clears the app's static preferences
 * store, starts one shared local backend the first time, and rebuilds the request queue so every
 * call goes to that backend; after each test it cancels and stops the queue. Helpers sign a user
 * in by copying the backend's record into preferences, switch the network on and off, and pump the
 * main looper until a condition holds.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.ads.ProgressDialog;

import backend.BackendServer;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the backend replacement: the app's request queue is built with a URL rewriter that sends
 * every request to it (the one setting that points the app at this machine).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test in the JVM; it starts lazily in the first
     * connectBackend.
     */
    protected static BackendServer server;
    protected AppClass app;
    /**
     * Captured in each connectBackend, before any test turns the network off.
     */
    private NetworkInfo network;

    @Before
    public void connectBackend() throws ReflectiveOperationException {
        app = ApplicationProvider.getApplicationContext();
        // The app keeps its preferences store in a static field: each test starts from this test's empty store.
        Field store = Methods.class.getDeclaredField("securePrefManager");
        store.setAccessible(true);
        // Set to null on the static field, so no store object from an earlier test is reused.
        store.set(null, null);
        if (server == null) {
            // Started once with three of the app's strings; later tests reuse the same server.
            server = BackendServer.start(app.getString(R.string.please_wait), app.getString(R.string.check_chance),
                    app.getString(R.string.task));
        }
        // A fresh queue for each test, since the previous one was stopped in stopRequestQueue;
        // HurlStack passes each URL through the server's rewriter before connecting.
        app.requestQueue = Volley.newRequestQueue(app, new HurlStack(server.rewriter()));
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** The network the app sees: none, or the one it had when the test began. */
    protected void setOnline(boolean online) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online ? network : null);
    }

    /** Requests still out when a test ends are dropped, so their replies don't reach the next test's screens. */
    @After
    public void stopRequestQueue() {
        // The predicate matches every request, whatever its tag.
        app.requestQueue.cancelAll(request -> true);
        app.requestQueue.stop();
    }

    /** A user the backend knows, stored on the device as a sign-in leaves it. Returns the user's id. */
    protected int signIn(String name, int coins, int spins) throws Exception {
        // Creates the user on the server first, then copies every key of the server's user record
        // into preferences as a string.
        int id = server.createUser(name, coins, spins);
        JSONObject info = server.userInfo(id);
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Methods.setData(app, key, info.getString(key));
        }
        return id;
    }

    /** Retry on a connection dialog while still offline: the dialog shows again, with no progress dialog left. */
    protected static void retryOffline(Dialog dialog) {
        dialog.findViewById(R.id.confirmButton).performClick();
        assertTrue(dialog.isShowing());
        // Checks every dialog shown so far, so a progress dialog still visible after the retry
        // fails the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Runs the main looper (where Volley and the ad stand-ins deliver) until the condition holds, for up to a minute. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline, since Volley's network threads run on real time, not Robolectric's
        // clock.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only tasks already due; the short sleep lets background threads finish and
            // post their replies.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked error instead of being swallowed.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Like idleUntil, but lets the clock run, for delayed posts. */
    protected static void runUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Advances the looper clock 100 ms per check, so a post delayed by d ms runs after
            // about d/100 checks; for example, a 3000 ms delay needs 30.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
