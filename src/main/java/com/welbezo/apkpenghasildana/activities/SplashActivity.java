/*
 * Launch screen that first checks the installed signing certificate against a pinned SHA-256
 * fingerprint, and only when it matches and the device is online queues a Volley GET for the app
 * settings whose success and error callbacks are separate listener objects holding this activity.
 * A failed check opens the app's store page and posts start task 0 instead, while no network shows
 * a retry dialog. The fingerprint comes from getInstalledSignature, which takes the first signer
 * certificate and passes it through sha256ForSignature and bytesToHex to a colon-separated hex
 * string. handleIntent routes on the launch intent's extras to a URL, a named screen or a delayed
 * start task, and saveUserProfile copies user fields from JSON into stored data.
 */
package com.welbezo.apkpenghasildana.activities;

import app.activity.callbacks.SplashErrorListener;
import app.activity.callbacks.SplashSettingsListener;
import app.activity.callbacks.SplashStartTask;
import app.activity.callbacks.SplashUserDataListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Offline retry dialog, built before any check so it exists when onCreate shows it; its
     * buttons report to a SplashUserDataListener holding this activity.
     */
    public SantaCustomDialog dialog;
    /**
     * Volley tag under which the settings request is queued and by which onDestroy cancels it.
     */
    public final String tag = SplashActivity.class.getSimpleName();

    /**
     * Accepted certificate fingerprints in colon-separated uppercase hex; verifyAppSignature
     * strips colons and case before comparing, so an entry matches in either format, and each
     * added string accepts one more signing key.
     */
    public static final String[] expectedSignatures = new String[] {
            "3C:AF:80:77:E1:56:B4:E0:49:A8:50:A8:34:DD:89:D5:A6:05:72:EA:6B:4A:31:01:28:36:4D:97:10:BE:35:83"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Methods.setFullScreen(this);

        dialog = new SantaCustomDialog(SplashActivity.this, "internet", 1000, R.drawable.ic_wifi, getString(R.string.int_net), getString(R.string.please_try_again), "100", "Cancel", "Retry", "Enter Referral Code", "null");
        dialog.setOnDialogButtonClickListener(new SplashUserDataListener(SplashActivity.this));

        // Cleared when the signature check fails, so the settings request and the offline dialog
        // below are skipped and the store redirect is the only path taken.
        boolean installerOk = true;

        // SECURITY: Verify the installed signing certificate
        if (!verifyAppSignature()) {
            Toast.makeText(this, "Please install the official app from Google Play Store.", Toast.LENGTH_LONG).show();
            try {
                // The market: scheme needs an app that handles it; if starting it throws, the same
                // package page is opened over https instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            // Start task 0 is posted 900 ms later on a Handler bound to the main thread's looper,
            // after the toast and store intent have been started.
            new Handler().postDelayed(new SplashStartTask(SplashActivity.this, 0), 900);
            installerOk = false;
        }

        if (installerOk) {
            if (Methods.isNetworkConnected(SplashActivity.this)) { // if internet is connected
                String splashUrl = "https://backend.example//aapi_files/api_settings.php";
                // The GET has no body; settings arrive in SplashSettingsListener and failures in
                // SplashErrorListener, both given this activity.
                IxdaRexJsonObjRequest splashJsonObjectRequest = new IxdaRexJsonObjRequest(Request.Method.GET, splashUrl, null,
                        new SplashSettingsListener(SplashActivity.this), new SplashErrorListener(SplashActivity.this));
                AppClass.getInstance().addToRequestQueue(splashJsonObjectRequest, tag);
            } else { // if internet is not connected
                dialog.show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests queued under this activity's tag are dropped when the screen is destroyed, so a
        // late settings response is not delivered to a gone splash.
        AppClass.getInstance().cancelPendingRequests(tag);
    }

    /**
     * Verify the app signing certificate against expectedSignatures.
     * Returns true if the first installed signer matches an expected signature.
     */
    private boolean verifyAppSignature() {
        String tag = SplashActivity.class.getSimpleName();
        try {
            // Compute SHA-256 hex uppercase of the installed signing certificate
            String installedSha256 = getInstalledSignature(getPackageName());
            // Null means the fingerprint could not be read (no package info, no signers, or a
            // hashing error), and it counts as a failed check.
            if (installedSha256 == null) {
                Log.w(tag, "Could not compute installed signature fingerprint.");
                return false;
            }
            Log.d(tag, "Installed SHA-256: " + installedSha256);

            // Compare with expected signature(s)
            for (String expected : expectedSignatures) {
                // Both sides drop colons and are uppercased, so "ab:cd" and "ABCD" compare equal;
                // the first matching entry returns true, and no match after the loop gives false.
                String expectedNorm = expected.replace(":", "").toUpperCase(Locale.US);
                String installedNorm = installedSha256.replace(":", "").toUpperCase(Locale.US);
                if (expectedNorm.equalsIgnoreCase(installedNorm)) {
                    Log.d(tag, "App signature verification passed.");
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            // Any exception during lookup or comparison fails the check instead of ending the
            // launch with a crash.
            Log.w(tag, "verifyAppSignature error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Return installed signing certificate SHA-256 as colon-separated uppercase hex string
     * or null if not available.
     */
    public final String getInstalledSignature(String packageName) {
        String tag = SplashActivity.class.getSimpleName();
        try {
            PackageManager pm = getPackageManager();
            if (pm == null) return null;

            // From API 28 signingInfo is read: with multiple signers the current APK signers are
            // used, otherwise the certificate history, and in either case only element 0 is
            // hashed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (pkgInfo == null || pkgInfo.signingInfo == null) return null;
                Signature[] signatures;
                if (pkgInfo.signingInfo.hasMultipleSigners()) {
                    signatures = pkgInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatures = pkgInfo.signingInfo.getSigningCertificateHistory();
                }
                if (signatures == null || signatures.length == 0) return null;
                return sha256ForSignature(signatures[0]);
            } else {
                // Below API 28 the GET_SIGNATURES flag fills pkgInfo.signatures, and again only
                // the first entry is hashed.
                @SuppressWarnings("deprecation")
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pkgInfo == null) return null;
                Signature[] sigs = pkgInfo.signatures;
                if (sigs == null || sigs.length == 0) return null;
                return sha256ForSignature(sigs[0]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields null, which verifyAppSignature turns into a failed
            // check.
            Log.w(tag, "Package not found: " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.w(tag, "getSigningCertificateSha256 error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses the signature bytes as an X.509 certificate, hashes its encoded form with SHA-256 and
     * formats the 32 digest bytes, giving a 95-character string (64 hex digits plus 31 colons);
     * any failure other than an encoding error returns null.
     */
    public final String sha256ForSignature(Signature sig) {
        String tag = SplashActivity.class.getSimpleName();
        try {
            byte[] raw = sig.toByteArray();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
            byte[] encoded = cert.getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(encoded);
            return bytesToHex(digest);
        } catch (CertificateEncodingException cee) {
            // fallback: hash the raw signature bytes
            Log.w(tag, "Cert encoding error: " + cee.getMessage());
            // Fallback path: the raw signature bytes, the same ones fed to the parser, are hashed
            // directly, so the result is the digest of that byte blob rather than of a re-encoded
            // certificate.
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest(sig.toByteArray());
                return bytesToHex(digest);
            } catch (Exception ex) {
                Log.w(tag, "Fallback hash failed: " + ex.getMessage());
                return null;
            }
        } catch (Exception e) {
            Log.w(tag, "sha256ForSignature error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, and %02X on a negative byte adds 256, so {0x0A,
     * -1} gives "0A:FF"; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format(Locale.US, "%02X", bytes[i]));
            // A colon goes between bytes, never after the last one.
            if (i < bytes.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * Routes on the launch intent's extras and takes the first case that applies: a non-empty link
     * is opened; otherwise action "url" opens the destination, and action "activity" starts the
     * screen named by the destination; anything else, including no extras, posts start task 1
     * after 2000 ms.
     */
    public static void handleIntent(SplashActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {

            String link = intent.getStringExtra("link");
            String action = intent.getStringExtra("action");
            String destination = intent.getStringExtra("action_destination");

            // link takes priority, so action and destination are ignored whenever it is non-empty.
            if (link != null && !link.isEmpty()) {
                activity.openExternalUrl(link);
                return;
            }

            if (action != null) {
                if ("url".equalsIgnoreCase(action) && destination != null && !destination.isEmpty()) {
                    activity.openExternalUrl(destination);
                    return;
                } else if ("activity".equalsIgnoreCase(action) && destination != null && !destination.isEmpty()) {
                    Intent out;
                    // The destination is matched case-sensitively against simple class names, and
                    // an unknown name falls back to the delayed start task instead of throwing.
                    switch (destination) {
                        case "MainActivity":
                            out = new Intent(activity, MainActivity.class);
                            break;
                        case "GameActivity":
                            out = new Intent(activity, GameActivity.class);
                            break;
                        case "SpinActivity":
                            out = new Intent(activity, SpinActivity.class);
                            break;
                        case "DagetActivity":
                            out = new Intent(activity, DagetActivity.class);
                            break;
                        case "TransactionsActivity":
                            out = new Intent(activity, TransactionsActivity.class);
                            break;
                        case "TaskActivity":
                            out = new Intent(activity, TaskActivity.class);
                            break;
                        case "NotifDagetActivity":
                            out = new Intent(activity, NotifDagetActivity.class);
                            break;
                        default:
                            new Handler().postDelayed(new SplashStartTask(activity, 1), 2000);
                            return;
                    }
                    // CLEAR_TOP removes activities above an existing instance of the target in its
                    // task, and the splash finishes so Back does not return to it.
                    out.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(out);
                    activity.finish();
                    return;
                }
            }
        }
        new Handler().postDelayed(new SplashStartTask(activity, 1), 2000);
    }

    /**
     * Opens the URL through ACTION_VIEW, and a failure, such as no app handling it, is logged and
     * shown as a toast; the splash finishes either way.
     */
    public final void openExternalUrl(String url) {
        String tag = SplashActivity.class.getSimpleName();
        try {
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(browserIntent);
        } catch (Exception e) {
            Log.w(tag, "openExternalUrl error: " + e.getMessage());
            Toast.makeText(this, "Gagal membuka link.", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Stores eight string fields, each trimmed, through Methods.setData; getString throws on the
     * first missing key, so fields already written stay while later ones are skipped, and the
     * error is only printed.
     */
    public final void saveUserProfile(JSONObject userData) {
        try {
            Methods.setData(this, Data.USER_PROFILE, userData.getString("user_picture").trim());
            Methods.setData(this, Data.USER_NAME, userData.getString("user_name").trim());
            Methods.setData(this, Data.USER_BLOCKED, userData.getString("user_blocked").trim());
            Methods.setData(this, Data.USER_TOTAL_REFERRAL, userData.getString("user_total_refer").trim());
            Methods.setData(this, Data.USER_COINS, userData.getString("user_coins").trim());
            Methods.setData(this, Data.AVAILABLE_SPIN, userData.getString("available_spin").trim());
            Methods.setData(this, Data.LAST_SPIN_TIME, userData.getString("last_spin_time").trim());
            Methods.setData(this, Data.USER_COUNTRY_CODE, userData.getString("user_country").trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
