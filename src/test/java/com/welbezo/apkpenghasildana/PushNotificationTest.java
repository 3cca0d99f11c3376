/*
 * Feeds RemoteMessages straight into MyFirebaseMessagingService and checks the notification each
 * one posts and the intent its tap fires. data builds a message from key/value pairs, deliver
 * finds the single notification the call added, and tap reads the intent saved behind its
 * PendingIntent. The action field picks the target: fragment opens MainActivity with fragmentName,
 * activity and offer open a named activity, a link alone opens a view intent, and an unresolved
 * destination falls back to SplashActivity. A new token is stored and raises Data.IS_NEW_TOKEN,
 * which is static and cleared after each test.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fcm.MyFirebaseMessagingService;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push: a delivered message posts a notification whose tap follows the action; a new token is kept for Home. */
public class PushNotificationTest extends AppTestBase {

    /**
     * IS_NEW_TOKEN is a static field, so without this reset a later test would still see the flag
     * raised here.
     */
    @After
    public void resetTokenFlag() {
        Data.IS_NEW_TOKEN = false;
    }

    /** Delivers the message to the app's service and returns the notification it posted. */
    private Notification deliver(RemoteMessage.Builder message) {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications already posted are removed from the list after the call, so earlier
        // deliveries in the same test don't count; exactly one must remain.
        List<Notification> before = manager.getAllNotifications();
        // The service is created and its callback called directly, as the messaging library would
        // on delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        List<Notification> after = new ArrayList<>(manager.getAllNotifications());
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    private static Intent tap(Notification n) {
        // Robolectric's shadow keeps the Intent the PendingIntent was made from, so it can be
        // checked without firing it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static RemoteMessage.Builder data(String... pairs) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("app");
        // Arguments are read two at a time as key then value, so they must come in an even number.
        for (int i = 0; i < pairs.length; i += 2) {
            b.addData(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    @Test
    public void messagesPostNotificationsThatOpenTheirTargetAndANewTokenIsKeptForHome() {
        Notification n = deliver(data("title", "Redeem open", "message", "Swap coins now", "action", "fragment",
                "action_destination", "RedeemFragment"));
        assertEquals("Redeem open", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Swap coins now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), tap(n).getComponent().getClassName());
        assertEquals("RedeemFragment", tap(n).getStringExtra("fragmentName"));
        // The fragment name is also stored under fragName, which MainActivityTest shows
        // MainActivity reads when fragmentName is present.
        assertEquals("RedeemFragment", Methods.getData(app, "fragName"));

        // A notification-only message with no data shows its title and opens the splash screen
        // with clear-top and single-top as its only flags.
        Notification plain = deliver(new RemoteMessage.Builder("app").setNotification("Hello", "A plain note"));
        assertEquals("Hello", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(SplashActivity.class.getName(), tap(plain).getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap(plain).getFlags());

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        assertEquals("token-42", Methods.getData(app, Data.USER_TOKEN));
        // The flag stays raised after the call; resetTokenFlag clears it.
        assertTrue(Data.IS_NEW_TOKEN);
    }

    @Test
    public void theTapFollowsTheActionAndFallsBackToTheSplash() {
        RemoteMessage.Builder linkOnly = data("title", "T", "message", "M", "link", "https://news.example/a");
        // A link with no action makes the tap a view intent for that address, even though the
        // message also carries a notification part.
        Intent url = tap(deliver(linkOnly.setNotification("ignored", "ignored")));
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://news.example/a", url.getDataString());

        Intent activity = tap(deliver(data("title", "T", "message", "M", "action", "activity", "action_destination", "GameActivity")));
        assertEquals(GameActivity.class.getName(), activity.getComponent().getClassName());

        // The offer action also stores the user_coins value as USER_COINS.
        Intent offer = tap(deliver(data("title", "T", "message", "M", "action", "offer", "action_destination", "SpinActivity",
                "user_coins", "900")));
        assertEquals(SpinActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("900", Methods.getData(app, Data.USER_COINS));

        // An unknown destination falls back to SplashActivity, and with no title in the data the
        // notification part's title is shown.
        Notification unknown = deliver(data("message", "M", "action", "activity", "action_destination", "NoSuchScreen")
                .setNotification("From the note", "B"));
        assertEquals("From the note", unknown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(SplashActivity.class.getName(), tap(unknown).getComponent().getClassName());
    }
}
