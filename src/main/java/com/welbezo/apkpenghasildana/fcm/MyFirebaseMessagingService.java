/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is turned into a
 * NotificationModel and passed to NotificationUtils.DisplayNotification, with an intent to
 * SplashActivity as the fallback target. A refreshed token is saved under Data.USER_TOKEN and
 * flagged so HomeFragment uploads it.
 */
package com.welbezo.apkpenghasildana.fcm;

import android.content.Intent;
import android.util.Log;

import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final static String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // The data payload takes precedence. If a message has both parts, only handleData runs,
        // and it borrows the notification's title and body itself. If the map is empty, the
        // notification part is used. If neither part is present, nothing is shown.
        if (data != null && !data.isEmpty()) {
            handleData(remoteMessage);
        } else if (remoteMessage.getNotification() != null) {
            handleNotification(remoteMessage.getNotification());
        }
    }

    private void handleData(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        String title = data.get("title");
        String message = data.get("message");
        String iconUrl = data.get("image");
        String userCoins = data.get("user_coins");
        String action = data.get("action");
        String actionDestination = data.get("action_destination");
        String link = data.get("link");
        // Blank data fields fall back to the notification part. For example, data {"link": L} with
        // a notification titled "Hi" gives the title "Hi".
        if ((title == null || title.isEmpty()) && remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
        }
        if ((message == null || message.isEmpty()) && remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }
        // A bare "link" turns the message into a URL action. For data {link: L} with no action,
        // action becomes "url" and the destination becomes L. Values for action or
        // action_destination that are explicitly given are kept.
        if (link != null && !link.isEmpty()) {
            if (action == null || action.isEmpty()) {
                action = "url";
            }
            if (actionDestination == null || actionDestination.isEmpty()) {
                actionDestination = link;
            }
        }
        NotificationModel model = new NotificationModel();
        model.setTitle(title);
        model.setMessage(message);
        model.setIconUrl(iconUrl);
        model.setUserCoins(userCoins);
        model.setAction(action);
        model.setActionDestination(actionDestination);
        // NotificationUtils uses this intent only when the action does not match one of its known
        // routes.
        final Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        final NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.DisplayNotification(model, intent);
    }

    /**
     * A notification-only message has no image, coins or action. DisplayNotification therefore
     * always builds the text layout and falls back to the SplashActivity intent.
     */
    private void handleNotification(RemoteMessage.Notification remoteNotif) {
        String title = remoteNotif.getTitle();
        String message = remoteNotif.getBody();
        NotificationModel model = new NotificationModel();
        model.setTitle(title);
        model.setMessage(message);
        final Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        final NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.DisplayNotification(model, intent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "New FCM Token received");
        // The token is saved before the flag is raised, so when HomeFragment sees the flag it can
        // already read the token.
        Methods.setData(getApplicationContext(), Data.USER_TOKEN, token);
        Data.IS_NEW_TOKEN = true;
    }
}
