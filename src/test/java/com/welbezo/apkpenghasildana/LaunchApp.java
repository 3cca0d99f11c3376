/*
 * Runs the app as a scripted session. launch reads the system properties, prepares the user, the
 * referrer and stored values on the device, and opens the first screen. It then runs each step
 * through act, followed by show. act performs one user action on the top screen. show lets the
 * main looper and network replies run, pushes newly started app screens onto the screens stack and
 * pops finished ones. It then prints what changed since the last step, plus the visible text and
 * clickable views of the top screen and its dialog. The seen counters and sets carry across steps,
 * so each report lists only new toasts, logs, clipboard text and notifications.
 */
package com.welbezo.apkpenghasildana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.android.vending.InstallReferrerStore;
import com.android.volley.RequestQueue;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.RemoteMessage;
import com.welbezo.apkpenghasildana.fcm.MyFirebaseMessagingService;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app for a person under Robolectric, against the backend replacement, and prints what each screen shows.
 * Surefire's default includes skip it; run it as the README says:
 *   mvn -q test -Dtest=LaunchApp [-Dscreen=LoginActivity] [-Duser=Alice] [-Dcoins=N] [-Dreferrer=Bob] [-Ddata=KEY=VALUE,...]
 *       [-Dsteps='tap:btnSignIn|signin:alice@mail.test']
 * -Duser signs in a new user with -Dcoins coins (500 by default); -Dreferrer makes a user whose shared store link the
 * app was installed from. -Ddata stores values on the device as the splash's settings leave them.
 * Steps, separated by '|': tap:ID or tap:ID#N (the Nth shown view with that id name), type:ID=TEXT, signin:EMAIL
 * (return the sign-in result), push:KEY=VALUE,KEY=VALUE (a data message to the push service), pushn:TITLE,BODY (a
 * notification message), token:TEXT (a new push token), open:NAME (opens an activity by name), offline, online, back,
 * return (the user comes back from an opened page: the screen is stopped and restarted), wait:MS.
 * -Dscreenshot=DIR writes a PNG after each step (needs -Drobolectric.graphicsMode=NATIVE, x86_64 only).
 */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchApp extends AppTestBase {

    /**
     * Stack of open screens, with the current screen on top; show pops the ones that are
     * finishing.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Keeps each screen's controller so the return step can drive that screen's lifecycle.
     */
    private final Map<Activity, ActivityController<Activity>> controllers = new HashMap<>();
    private int toastsSeen;
    private final Set<Notification> notificationsSeen = new HashSet<>();
    private int step;
    /**
     * The last Google sign-in intent that show saw. The signin step answers it, so an earlier step
     * must have started a sign-in.
     */
    private Intent signInRequest;
    /**
     * Network state captured at start; the online step puts it back after offline cleared it.
     */
    private NetworkInfo online;
    private String clipboardSeen;
    private int logsSeen;
    /**
     * Stays -1 when no referrer was requested, which turns off the referrer coin report.
     */
    private int referrerId = -1;
    private int referrerCoins;
    /**
     * Volley requests queued minus those finished; show keeps running while this is above zero.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger();

    @Test
    public void launch() throws Exception {
        online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        app.requestQueue.addRequestEventListener((request, event) -> pendingRequests.addAndGet(
                event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0));
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            int coins = Integer.parseInt(System.getProperty("coins", "500"));
            System.out.println("Signed in as " + user + " (id " + signIn(user, coins, 3) + ", " + coins + " coins)");
        }
        String referrer = System.getProperty("referrer");
        if (referrer != null && !referrer.isEmpty()) {
            referrerId = server.createUser(referrer, 500, 3);
            referrerCoins = server.coins(referrerId);
            String code = server.userInfo(referrerId).getString("user_refer_code");
            // The referrer parameter of the store link the Refer tab shares, as the store hands it to the app.
            InstallReferrerStore.referrer = "utm_source=share&utm_medium=referral&utm_campaign=android&code=" + code;
            System.out.println("Installed from the store link of " + referrer + " (code " + code + ", " + referrerCoins + " coins)");
        }
        // Each comma-separated pair is split at its first '=', so "A=1,B=x=y" stores A as 1 and B
        // as x=y. Pieces without '=' are ignored.
        for (String pair : System.getProperty("data", "").split(",")) {
            if (pair.contains("=")) {
                Methods.setData(app, pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        String screen = System.getProperty("screen", "");
        // With no screen named, the package's launcher intent starts the app as a user would.
        // Otherwise the name is taken as a class under the activities package.
        Intent intent = screen.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(app.getPackageName() + ".activities." + screen));
        open(intent);
        show("start " + intent.getComponent().getShortClassName());
        // Steps are split on '|', blank ones are skipped, and each step is followed by a report.
        for (String s : System.getProperty("steps", "").split("\\|")) {
            if (!s.isBlank()) {
                act(s.trim());
                show(s.trim());
            }
        }
    }

    private void open(Intent intent) {
        // setup takes the activity through create, start and resume before it goes on the stack.
        ActivityController<Activity> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
        controllers.put(controller.get(), controller);
        screens.push(controller.get());
    }

    private static Class<Activity> classOf(Intent intent) {
        return classOf(intent.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(String name) {
        try {
            return (Class<Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns ClassNotFoundException into an unchecked exception so the open step inside act
            // needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private void act(String s) {
        // The verb is the text before the first ':' and the argument is the rest. "tap:btnSignIn"
        // gives tap and btnSignIn; "back" gives back with an empty argument.
        String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        Activity top = screens.peek();
        switch (verb) {
            case "open" -> open(new Intent(app, classOf(app.getPackageName() + ".activities." + arg)));
            case "offline", "online" -> shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(verb.equals("online") ? online : null);
            case "token" -> Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(arg);
            case "tap" -> {
                View v = find(arg);
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent(); // a touch on a plain child reaches the clickable row around it
                }
                v.performClick();
            }
            // The id name comes before the first '=' and the text after it, so the typed text may
            // itself contain '='.
            case "type" -> ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            case "back" -> top.onBackPressed();
            // Stops and restarts the screen without finishing it, as when the user comes back from
            // an opened page, so the screen's restart and resume code runs.
            case "return" -> controllers.get(top).pause().stop().restart().resume();
            case "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
            case "signin" -> {
                Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, BackendServer.idToken(arg, arg, arg.split("@")[0]));
                shadowOf(top).receiveResult(signInRequest, Activity.RESULT_OK, result);
            }
            case "push", "pushn" -> {
                RemoteMessage.Builder message = new RemoteMessage.Builder("app");
                if (verb.equals("pushn")) {
                    // pushn splits only at the first comma, so the body may contain commas; an
                    // argument without a comma throws.
                    message.setNotification(arg.split(",", 2)[0], arg.split(",", 2)[1]);
                } else {
                    for (String pair : arg.split(",")) {
                        message.addData(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
                // Each message goes to a freshly created service instance, as each token step
                // does.
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
            }
            default -> throw new IllegalArgumentException("unknown step " + s);
        }
    }

    /** The Nth shown view (NAME#N, first by default) with that id name: in the dialog that shows, else on the current screen. */
    private View find(String idName) {
        // N counts from 1 in the order views are met while walking the tree, so "#2" is the second
        // visible match.
        int n = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 1;
        idName = idName.contains("#") ? idName.substring(0, idName.indexOf('#')) : idName;
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> shown = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), id, shown);
        }
        // The screen is searched only when the showing dialog has no match, so a view in the
        // dialog wins over one with the same id behind it.
        if (shown.isEmpty()) {
            collect(screens.peek().getWindow().getDecorView(), id, shown);
        }
        if (shown.size() < n) {
            throw new IllegalArgumentException(shown.size() + " shown views @id/" + idName + " on this screen");
        }
        return shown.get(n - 1);
    }

    private static void collect(View v, int id, List<View> shown) {
        // An invisible or gone view is skipped together with all its children, so only views the
        // user could see are collected.
        if (v.getVisibility() == View.VISIBLE) {
            if (v.getId() == id) {
                shown.add(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, shown);
            }
        }
    }

    /** Lets the app run (delays of up to 3 s, and until every server reply is in), follows screen changes, then prints the screen. */
    private void show(String label) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        // The first 30 rounds advance 100 ms each, which is 3 s of simulated time. After that,
        // rounds continue only while requests are pending and less than 60 s of real time have
        // passed.
        for (int i = 0; i < 30 || pendingRequests.get() > 0 && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background network threads time to deliver replies, which the
            // next idle then runs.
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents for the app's own screens open them as new screens. Components under
                // com.google, other apps' components and intents without a component are only
                // printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                        && !next.getComponent().getClassName().startsWith("com.google")) {
                    System.out.println("  -> opens " + next.getComponent().getShortClassName());
                    open(next);
                } else {
                    signInRequest = GoogleSignIn.ACTION_SIGN_IN.equals(next.getAction()) ? next : signInRequest;
                    // A chooser carries the shared intent in EXTRA_INTENT, so the text is read
                    // from that inner intent when there is one.
                    Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    String text = (inner != null ? inner : next).getStringExtra(Intent.EXTRA_TEXT);
                    System.out.println("  -> started intent: " + next.getAction() + " " + (next.getDataString() == null ? "" : next.getDataString())
                            + (next.getComponent() == null ? "" : " " + next.getComponent().getClassName())
                            + (text == null ? "" : " text: " + text.replace("\n", "\\n")));
                }
            }
            // Finished screens are removed from the top down, so after a back the screen below
            // becomes current.
            while (screens.size() > 0 && screens.peek().isFinishing()) {
                System.out.println("  -> " + screens.pop().getClass().getSimpleName() + " finished");
            }
        }
        step++;
        StringBuilder sb = new StringBuilder("== after step " + step + " (" + label + ")\n");
        // Each count or value is compared with the last report, so every toast, clipboard text,
        // log line and coin change is printed once.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String copied = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (copied != null && !copied.equals(clipboardSeen)) {
            sb.append("clipboard: ").append(clipboardSeen = copied).append('\n');
        }
        List<ShadowLog.LogItem> tokenLogs = ShadowLog.getLogsForTag("checkToken");
        for (; logsSeen < tokenLogs.size(); logsSeen++) {
            sb.append("log checkToken: ").append(tokenLogs.get(logsSeen).msg).append('\n');
        }
        if (referrerId >= 0 && server.coins(referrerId) != referrerCoins) {
            sb.append("referrer ").append(System.getProperty("referrer")).append(": ").append(referrerCoins = server.coins(referrerId)).append(" coins\n");
        }
        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : notes) {
            // Set.add returns false for a notification that was already reported.
            if (!notificationsSeen.add(n)) {
                continue;
            }
            sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" -> ")
                    .append(n.contentIntent == null ? "" : shadowOf(n.contentIntent).getSavedIntent()).append('\n');
        }
        Activity top = screens.peek();
        if (top == null) {
            System.out.println(sb.append("(the app is closed)"));
            return;
        }
        sb.append("screen: ").append(top.getClass().getSimpleName()).append('\n');
        View root = top.getWindow().getDecorView();
        dump(root.findViewById(android.R.id.content), 1, sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps the dialog's context to the activity that owns it, so a dialog left behind by a
        // screen lower in the stack is not printed.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && owner == top) {
            sb.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), 1, sb);
            root = dialog.getWindow().getDecorView();
        }
        System.out.print(sb);
        String dir = System.getProperty("screenshot");
        // A zero width means the view was never measured, so no picture is made.
        if (dir != null && root.getWidth() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The screen is drawn first and the dialog's window on top of it. The bitmap is sized
            // to the dialog's window when a dialog is shown.
            top.getWindow().getDecorView().draw(new Canvas(bmp));
            if (root != top.getWindow().getDecorView()) {
                root.draw(new Canvas(bmp));
            }
            String file = dir + "/step-" + step + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file);
        }
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        // Resource ids whose top byte is 0x7f belong to the app package, so only those get a name;
        // framework ids stay unnamed.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            name = " @id/" + app.getResources().getResourceEntryName(v.getId());
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ".repeat(depth)).append('"').append(((TextView) v).getText()).append('"').append(name).append('\n');
        } else if (!name.isEmpty() && v.isClickable()) {
            sb.append("  ".repeat(depth)).append('[').append(v.getClass().getSimpleName()).append(name).append("]\n");
        }
        if (v instanceof ViewGroup) {
            // Children are visited one indent deeper even when their parent printed nothing.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
