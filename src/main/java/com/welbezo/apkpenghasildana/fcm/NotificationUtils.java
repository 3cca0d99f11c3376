/*
 * Builds and posts one system notification from a NotificationModel. The action and its
 * destination decide what a tap does: open a URL in a viewer, start a mapped class, open
 * MainActivity with a fragment name, or start a mapped class after saving a coin value. Anything
 * else uses the intent the caller passed in. An optional image URL is downloaded first, and a
 * successful download switches the layout from big-text to big-picture. On Android O and later,
 * the notification channel with its custom sound is registered before posting.
 */
package com.welbezo.apkpenghasildana.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.DagetActivity;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.SplashActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.fragments.ReferFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {

    private final Context context;

    private static final String CHANNEL_NAME = "Push Notification";
    /**
     * The builder and the channel created on Android O and later share this id. On Android O and
     * later, the system keeps a channel's sound and importance once it exists, so changing those
     * settings needs a new id.
     */
    private static final String CHANNEL_ID = "786";

    /**
     * Keys are destination names taken from the push payload, and HashMap lookup is exact and
     * case-sensitive. The "activity" and "offer" actions start the mapped class directly, while
     * "fragment" only checks that the key is present and passes the name on.
     */
    private final Map<String, Class> activityMap = new HashMap<>();

    public NotificationUtils(Context context) {
        this.context = context;
        // Mapping available actions
        activityMap.put("SplashActivity", SplashActivity.class);
        activityMap.put("SpinActivity", SpinActivity.class);
        activityMap.put("GameActivity", GameActivity.class);
        activityMap.put("TaskActivity", TaskActivity.class);
        activityMap.put("TransactionsActivity", TransactionsActivity.class);
        activityMap.put("LeaderboardFragment", LeaderboardFragment.class);
        activityMap.put("ReferFragment", ReferFragment.class);
        activityMap.put("RedeemFragment", RedeemFragment.class);
        activityMap.put("ProfileFragment", ProfileFragment.class);
        activityMap.put("DagetActivity", DagetActivity.class);
    }

    /**
     * Blocks the calling thread while downloading. A malformed URL or a network error is an
     * IOException and returns null. decodeStream also returns null for data it cannot decode.
     * Either null result produces the text-only layout.
     */
    private Bitmap getBitmapFromUrl(String strUrl) {
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void DisplayNotification(NotificationModel model, Intent intent) {
        String title = model.getTitle();
        String message = model.getMessage();
        String iconUrl = model.getIconUrl();
        String userCoins = model.getUserCoins();
        String action = model.getAction();
        String actionDestination = model.getActionDestination();
        Bitmap iconBitmap = null;
        // The download happens before building, so the layout choice below depends on whether a
        // bitmap came back.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            iconBitmap = getBitmapFromUrl(iconUrl);
        }
        final NotificationCompat.Builder notificationBuilder;
        Notification notification;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 23 and later, every PendingIntent built here is immutable. Android 12 and later
        // require a mutability flag on each PendingIntent.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent;
        // The action is matched case-insensitively, but the destination is not. For example,
        // "Activity" with "SpinActivity" starts SpinActivity, while "activity" with "spinactivity"
        // misses the map and falls through to the caller's intent. All branches use request code
        // 0: FLAG_UPDATE_CURRENT keeps a matching earlier PendingIntent and replaces its extras,
        // while FLAG_CANCEL_CURRENT cancels it first.
        if (action != null && action.equalsIgnoreCase("url") && actionDestination != null && !actionDestination.isEmpty()) {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            pendingIntent = PendingIntent.getActivity(context, 0, browserIntent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (action != null && action.equalsIgnoreCase("activity") && activityMap.containsKey(actionDestination)) {
            final Intent activityIntent = new Intent(context, activityMap.get(actionDestination));
            pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, flags | PendingIntent.FLAG_CANCEL_CURRENT);
        } else if (action != null && action.equalsIgnoreCase("fragment") && activityMap.containsKey(actionDestination)) {
            final Intent mainIntent = new Intent(context, MainActivity.class);
            // The fragment name is delivered twice: saved under the "fragName" key and passed as
            // the "fragmentName" extra.
            Methods.setData(context, "fragName", actionDestination);
            mainIntent.putExtra("fragmentName", actionDestination);
            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (action != null && action.equalsIgnoreCase("offer") && activityMap.containsKey(actionDestination)) {
            // For offers, the coin value is saved when the notification is displayed, not when it
            // is tapped. A missing user_coins leaves the saved value unchanged.
            if (userCoins != null) {
                Methods.setData(context, Data.USER_COINS, userCoins);
            }
            final Intent offerIntent = new Intent(context, activityMap.get(actionDestination));
            pendingIntent = PendingIntent.getActivity(context, 0, offerIntent, flags | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // This changes the caller's intent object. With CLEAR_TOP and SINGLE_TOP together, an
            // existing instance of the target receives the intent instead of a new one being
            // stacked, and activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, flags | PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // BigTextStyle lets a long message expand. PRIORITY_HIGH applies only below Android O,
        // where no channel controls importance.
        if (iconBitmap == null) {
            //When image is not exists from  URL
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentIntent(pendingIntent)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notification = notificationBuilder.build();
        } else { // Notification with Image
            // In the big-picture summary, HTML tags are stripped from the message, while the
            // collapsed content text shows the raw message.
            final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(Html.fromHtml(message).toString())
                    .bigPicture(iconBitmap);
            notificationBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setTicker(title)
                            .setWhen(0)
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentIntent(pendingIntent)
                            .setStyle(bigPictureStyle)
                            .setContentText(message);
            notification = notificationBuilder.build();
        }
        // The channel is registered on every call. Registering an existing id does not change its
        // sound or importance, so only the first registration's settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Uri soundPath = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.goco);
            final AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            final NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(soundPath, attributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The id is the current milliseconds cast to int, so each notification normally gets a new
        // id and does not replace earlier ones. Two notifications posted within the same
        // millisecond would share an id, and the second would replace the first.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }
}
