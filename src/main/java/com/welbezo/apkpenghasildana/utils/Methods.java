/*
 * Static helpers shared across screens: reading and writing string values in the secure preference
 * store, device checks (root, emulator, VPN, connectivity), window styling, toasts and dialogs,
 * and posting reward requests through the AppClass queue. getData and setData share one lazily
 * created SecurePrefManager, so the context of whichever call runs first builds it.
 * showProgressDialog keeps its dialog in a static field that hideProgressDialog later dismisses,
 * so the two are meant to be called in that order. Volley failures go from onErrorResponse through
 * handleErrorResponse to showErrorResponse, which turns the error type into a toast and a log
 * line.
 */
package com.welbezo.apkpenghasildana.utils;

import app.listeners.ActivityClickListener;

import databinding.ProfileHeaderBinding;

import app.fragments.listeners.GameListController;

import security.SecurePrefManager;

import app.ads.UserDataResponseListener;
import app.ads.ProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Methods {

    public static long shimmerTime = 2000;
    /**
     * Created on the first getData or setData call and reused after that.
     */
    private static SecurePrefManager securePrefManager;
    /**
     * Holds the dialog most recently shown by showProgressDialog.
     */
    private static ProgressDialog progressDialog;

    public static void onErrorResponse(String tag, Context context, VolleyError error) {
        handleErrorResponse(tag, context, error);
    }

    /**
     * Shows a non-cancelable "internet" dialog when the stored IS_VPN_BLOCKED value is "true" in
     * any case and a tun0 interface is up. The flag is tested first, so the interface scan is
     * skipped when blocking is off.
     */
    public static void checkVpnService(Activity context) {

        if (Methods.getData(context, Data.IS_VPN_BLOCKED).equalsIgnoreCase("true") && Methods.isVPNConnected()) {

            // The "internet" type hides both inputs and the cancel button; 810 becomes the window
            // height in pixels.
            SantaCustomDialog scDialog = new SantaCustomDialog(context, "internet", 810, R.drawable.wifi, context.getString(R.string._vpn_error), context.getString(R.string._use_wifi), "0", "No", "OK", "null", "null");
            scDialog.show();
            scDialog.setOnDialogButtonClickListener(new ActivityClickListener(context, 6));
        }
    }

    /**
     * Returns the stored string, or an empty string when the key is absent, so callers such as
     * isUserSigned can test isEmpty.
     */
    public static String getData(Context context, String key) {

        String value = "";

        if (securePrefManager == null) {
            securePrefManager = new SecurePrefManager(context);
        }

        SharedPreferences securePrefs = securePrefManager.preferences;

        if (securePrefs.contains(key)) {
            value = securePrefs.getString(key, null);
        }

        return value;
    }

    /**
     * Joins every run of digits in order, so "a12b3" gives "123"; text without digits gives an
     * empty string.
     */
    public static String getNumberFromText(String text) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);

        StringBuilder num = new StringBuilder();

        while (matcher.find()) {
            num.append(matcher.group());
        }

        return num.toString();
    }

    /**
     * From Android 10 (Q) the ANDROID_ID setting is used. Earlier versions try the telephony
     * device ID first and fall back to ANDROID_ID. In both branches a null result becomes a single
     * space, so the method never returns null.
     */
    public static String getUserDeviceId(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (android_id == null) {
                android_id = " ";
            }

            return android_id;
        } else {
            String device_id;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getDeviceId() != null) {
                device_id = tm.getDeviceId();
            } else {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (device_id == null) {
                device_id = " ";
            }

            return device_id;
        }
    }

    /**
     * Starts cls on top of the given activity without finishing it and applies the platform
     * slide-in-left and slide-out-right transition.
     */
    public static void gotoNextActivity(Activity context, Class<? extends Activity> cls) {

        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Needs an earlier showProgressDialog call, because the static field starts out null.
     */
    public static void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Fills the profile header from stored user values; the account drawable stands in while the
     * image from USER_PROFILE loads.
     */
    public static void initUserProfile(Context context, ProfileHeaderBinding profileHeaderAppBinding, String coinFormat) {
        profileHeaderAppBinding.coinsText.setText(Methods.getData(context, Data.USER_COINS));
        Glide.with(context).load(Methods.getData(context, Data.USER_PROFILE)).placeholder(R.drawable.account).into(profileHeaderAppBinding.profileImage);
        profileHeaderAppBinding.userNameTv.setText(Methods.getData(context, Data.USER_NAME));
        profileHeaderAppBinding.userEmailTv.setText(Methods.getData(context, Data.USER_EMAIL));
        profileHeaderAppBinding.coinFormatTv.setText(coinFormat);
    }

    /**
     * True when the build fingerprint begins with generic or unknown, the model names an SDK or
     * emulator image, or the product is google_sdk.
     */
    public static boolean isEmulator() {

        boolean[] buildTypes = new boolean[1];

        String  fp = Build.FINGERPRINT;
        if (fp.startsWith("generic")
                || fp.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || "google_sdk".equals(Build.PRODUCT) ) {
            buildTypes[0] = true;
        }

        if (buildTypes[0]) {
            return true;
        }

        return false;
    }

    /**
     * Looks only at the active network; when there is none, the device counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reports root when any listed su path exists or any listed root-manager package is installed.
     */
    public static boolean isRooted(Context context) {
        boolean isRooted = false;

        // check for common locations of 'su' binary
        String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

        for (String path : suPaths) {
            File file = new File(path);
            if (file.exists()) {
                isRooted = true;
                break;
            }
        }

        // check for known root-access apps
        String[] knownRootApps = {"com.noshufou.android.su", "eu.chainfire.supersu"};
        for (String app : knownRootApps) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(app, 0);
                if (packageInfo != null) {
                    isRooted = true;
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("SplashActivity", context.getResources().getString(R.string._device_error));
            }
        }

        return isRooted;
    }

    /**
     * Signed in means all six stored user fields are non-empty; one missing key makes the result
     * false, since getData returns an empty string for it.
     */
    public static boolean isUserSigned(Context context) {

        String uid = Methods.getData(context, Data.USER_ID);
        String profile = Methods.getData(context, Data.USER_PROFILE);
        String name = Methods.getData(context, Data.USER_NAME);
        String email = Methods.getData(context, Data.USER_EMAIL);
        String refCode = Methods.getData(context, Data.USER_REFERRAL_CODE);
        String coins = Methods.getData(context, Data.USER_COINS);

        return !uid.isEmpty() && !profile.isEmpty() && !name.isEmpty() && !email.isEmpty() && !refCode.isEmpty() && !coins.isEmpty();
    }

    /**
     * Collects the names of interfaces that are up and reports a VPN when one of them is tun0. An
     * exception ends the scan, and the names gathered so far are still checked.
     */
    public static boolean isVPNConnected() {

        List<String> networkList = new ArrayList<>();

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) networkList.add(networkInterface.getName());
            }
        } catch (Exception ignored) {
        }

        return networkList.contains("tun0");
    }

    private static void handleErrorResponse(String tag, Context context, VolleyError error) {
        showErrorResponse(tag, error, context);
    }

    /**
     * Removes every whitespace run, tabs and newlines included, so " a b\n" gives "ab".
     */
    public static String removeSpaces(String input) {
        return input.replaceAll("\\s+", "");
    }

    /**
     * Posts a JSON body with id, uid and from, plus details when it is not null. Success goes to
     * UserDataResponseListener with the coin and spin views; failure goes to GameListController.
     * The tag lets cancelPendingRequests drop the request.
     */
    public static void sendRequestToServer(String tag, Context context, int requestType, String bonusCoinType, TextView spinTv, TextView coinTv, String details) {

        JSONObject parameters = new JSONObject();

        try {

            parameters.put("id", requestType);
            parameters.put("uid", Methods.getData(context, Data.USER_ID));
            parameters.put("from", bonusCoinType);
            if (details != null) {
                parameters.put("details", details);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        IxdaRexJsonObjRequest jsonObjectRequest = new IxdaRexJsonObjRequest(Request.Method.POST, "https://api.example//aapi_files/api_request.php", parameters, new UserDataResponseListener(context, coinTv, spinTv, tag), new GameListController(2, tag, context));

        AppClass.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * Shares the lazily created SecurePrefManager with getData; apply writes in the background and
     * reports no result.
     */
    public static void setData(Context context, String key, String value) {

        if (securePrefManager == null) {
            securePrefManager = new SecurePrefManager(context);
        }

        SharedPreferences secureSharedPreferences = securePrefManager.preferences;
        SharedPreferences.Editor editor = secureSharedPreferences.edit();

        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Lets content draw under the status bar and makes the bar fully transparent; the translucent
     * flag has to be cleared for the status bar colour to show.
     */
    public static void setFullScreen(Activity context) {

        View decorView = context.getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // clear the translucent status bar flag
        setWindowFlag(context, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        //make full transparent StatusBar

        Window window = context.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * Sets or clears the given bits and writes the attributes back; flags 0b0110 with bits 0b0010
     * and on false become 0b0100, and the other bits stay as they were.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {

        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

    /**
     * Chooses a message by Volley error subtype, shows it as a short toast and logs it under tag.
     * NoConnectionError, a NetworkError subclass, takes the first branch, and any unlisted type
     * gets the generic message.
     */
    public static void showErrorResponse(String tag, VolleyError volleyError, Context context) {

        String errorMessage;

        if (volleyError instanceof NetworkError) {
            errorMessage = "Koneksi tidak stabil! Restart koneksi internet Anda.";

        } else if (volleyError instanceof ServerError) {
            errorMessage = "Server sedang mengalami gangguan, coba lagi nanti!";

        } else if (volleyError instanceof AuthFailureError) {
            errorMessage = "Tidak terkoneksi secara stabil...Restart koneksi Anda!";


        } else if (volleyError instanceof ParseError) {
            errorMessage = "Parsing error! Please try again after some time!!";


        } else if (volleyError instanceof TimeoutError) {
            errorMessage = "Koneksi tidak stabil! Restart koneksi internet Anda.";


        } else {
            errorMessage = "Ada yang salah, hubungi Admin.";
        }

        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        Log.e(tag, errorMessage);
    }

    /**
     * A second call replaces the stored reference, so hideProgressDialog can reach only the latest
     * dialog. Back presses and outside touches do not close it.
     */
    public static void showProgressDialog(Activity activity, String text) {

        ProgressDialog progress = new ProgressDialog(activity);
        progress.setContentView(R.layout.progress_layout);

        Methods.progressDialog = progress;
        progressDialog.show();

        TextView progressTv = progressDialog.findViewById(R.id.progressTv);
        progressTv.setText(text);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Logs at debug level and shows the same text as a short toast.
     */
    public static void showSuccessResponse(String tag, String successMsg, Context context) {
        Log.d(tag, successMsg);
        Toast.makeText(context, successMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" gives "Hello"; an empty
     * string throws StringIndexOutOfBoundsException.
     */
    public static String textCapitalize(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
    }

    /**
     * Puts the value into the application's metadata bundle, creating the bundle if there is none,
     * and reads it back to log whether it was stored. The change is made on the in-memory
     * ApplicationInfo object, not on the installed manifest.
     */
    public static void updateMetaData(Context context, String metaKey, String metaValue) {

        String METADATA_CHECK_KEY = "checkMetaData";

        ApplicationInfo ai = null;
        ai = context.getApplicationInfo();

        Bundle aBundle = ai.metaData;
        if (aBundle == null) {
            aBundle = new Bundle();
        }

        aBundle.putString(metaKey, metaValue);
        ai.metaData = aBundle;
        String value = aBundle.getString(metaKey);

        if (value.equals(metaValue)) {
            // the value may be an SDK key, so only the key name is logged
            Log.d(METADATA_CHECK_KEY, "Meta Data Updated: " + metaKey);
        } else {
            Log.d(METADATA_CHECK_KEY, "Meta Data Not Updated");
        }
    }
}
