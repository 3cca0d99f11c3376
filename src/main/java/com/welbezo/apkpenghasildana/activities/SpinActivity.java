/*
 * Runs a lucky-wheel spin screen: it loads wheel data from the server, lets the user spin, and
 * claims the result through Methods.sendRequestToServer. generateSpinContext records the landed
 * wheel index, item id and time with an HMAC-SHA256 signature. validateSpinContext later
 * recomputes that signature, enforces a five-minute age limit, and checks that the stored id still
 * equals currentSpinId; only then is the claim sent. refresh and onComplete implement the
 * Refreshable and ActionCallback interfaces, and both run this check before posting a
 * SpinResetRunnable 600 ms later. Sound players are created in onResume and released in every
 * teardown callback.
 */
package com.welbezo.apkpenghasildana.activities;

import databinding.FragmentReferBinding;

import app.activity.callbacks.SpinClickListener;
import app.activity.callbacks.SpinListener;
import app.activity.callbacks.SpinResetRunnable;
import app.activity.callbacks.ValueHolder;

import databinding.ProfileHeaderBinding;

import app.ads.ActionCallback;
import app.ads.AdMobManager;
import app.ads.AppLovinManager;
import app.ads.Refreshable;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Debug;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import views.ViewFinder;

import app.wrapper.TaggedWrapper;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ixdarex.luckywheel.LuckyWheelView;
import ixdarex.luckywheel.model.LuckyItem;

public class SpinActivity extends AppCompatActivity implements Refreshable, ActionCallback {

    /**
     * Used both for logging and as the request-queue tag, so onStop cancels exactly the requests
     * queued here.
     */
    public final String TAG = SpinActivity.class.getSimpleName();
    public String adsNetworkName;
    public ProfileHeaderBinding profileBinding;
    /**
     * Final, so only its contents change. generateSpinContext indexes into it and rejects
     * positions outside its size.
     */
    public final ArrayList<LuckyItem> wheelItems = new ArrayList<>();
    public MediaPlayer resultSound, tickSound;
    public boolean spinInProgress = false;
    public long lastSpinTime = 0L;
    public SantaCustomDialog internetDialog, resultDialog;
    public FragmentReferBinding binding;
    public int currentSpinId;
    /**
     * Null until generateSpinContext runs. validateSpinContext returns false on null, so no claim
     * is sent before a spin result has been recorded.
     */
    public ValueHolder spinContext = null;
    @Override
    public final void refresh(){
        if (validateSpinContext()) {
            Methods.sendRequestToServer(TAG, this, currentSpinId, getString(R.string.please_wait), profileBinding.coinsText, (TextView) binding.spinCountText, null);
        } else {
            Log.w(TAG, "Spin context validation failed - not sending claim");
            Methods.showSuccessResponse(TAG, getString(R.string.an_unexpected_error_occurred), this);
        }
        ((AppCompatButton) binding.spinButton).postDelayed(new SpinResetRunnable(this, 1), 600L);
    }

    @Override
    public final void onComplete(){
        if (validateSpinContext()) {
            Methods.sendRequestToServer(TAG, this, currentSpinId, getString(R.string.please_wait), profileBinding.coinsText, (TextView) binding.spinCountText, null);
        } else {
            Log.w(TAG, "Spin context validation failed - not sending claim (hidden)");
            Methods.showSuccessResponse(TAG, getString(R.string.an_unexpected_error_occurred), this);
        }
        ((AppCompatButton) binding.spinButton).postDelayed(new SpinResetRunnable(this, 0), 600L);
    }

    /**
     * Signs data with HMAC-SHA256 and returns the Base64 result. Any exception yields null, which
     * validateSpinContext treats as a signature mismatch.
     */
    public final String computeHmacSha256(String data) {
        try {
            String defaultKey = "HMAC_SECRET_PLACEHOLDER";
            byte[] keyBytes = defaultKey.getBytes(StandardCharsets.UTF_8);
            javax.crypto.spec.SecretKeySpec signingKey = new javax.crypto.spec.SecretKeySpec(keyBytes, "HmacSHA256");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line without a trailing newline, so plain string
            // equality against the stored label works.
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(TAG, "computeHmacSHA256 error: " + e.getMessage());
            return null;
        }
    }

    public final void generateSpinContext(int index) {
        // Any index outside 0..size-1 throws instead of producing a context. Example: with 8
        // items, index 8 is rejected.
        if (wheelItems == null || index < 0 || index >= wheelItems.size()) throw new IllegalArgumentException("Invalid index for spin context");
        LuckyItem item = wheelItems.get(index);
        int id = item.id;
        long ts = System.currentTimeMillis();

        // Payload ditandatangani agar hasil putaran tidak bisa diubah sebelum klaim
        String payload = index + ":" + id + ":" + ts;
        String sig = computeHmacSha256(payload);
        // The fields are filled crosswise: count holds the wheel index and index holds the item
        // id. validateSpinContext rebuilds the payload in that same order.
        spinContext = new ValueHolder();
        spinContext.label = sig;
        spinContext.count = index;
        spinContext.index = id;
        spinContext.timestamp = ts;
        // Copied from the context, so the id check in validateSpinContext passes right after
        // generation. It fails if currentSpinId is changed later.
        currentSpinId = spinContext.index;
        Log.d(TAG, "generateSpinContext payload=" + payload + " hmac=" + sig);
    }

    public final boolean validateSpinContext() {
        try {
            if (spinContext == null) {
                Log.w(TAG, "No spin context present");
                return false;
            }

            long now = System.currentTimeMillis();
            long ageMs = now - spinContext.timestamp;
            // 5 × 60 × 1000 = 300,000 ms. A context older than five minutes is rejected before the
            // signature is checked.
            final long SPIN_CONTEXT_TTL_MS = 5 * 60 * 1000L;
            if (ageMs > SPIN_CONTEXT_TTL_MS) {
                Log.w(TAG, "Spin context expired");
                return false;
            }

            String payload = spinContext.count + ":" + spinContext.index + ":" + spinContext.timestamp;
            String expected = computeHmacSha256(payload);
            // A null expected value from computeHmacSha256 counts as a mismatch.
            boolean sigOk = expected != null && expected.equals(spinContext.label);
            if (!sigOk) {
                Log.w(TAG, "Spin context HMAC mismatch expected=" + expected + " actual=" + spinContext.label);
            }

            // Checked after the signature. A signature mismatch only logs and then returns false
            // through sigOk, while an id mismatch returns false directly.
            if (spinContext.index != currentSpinId) {
                Log.w(TAG, "SpinId mismatch between context and variable");
                return false;
            }
            return sigOk;
        } catch (Exception e) {
            Log.w(TAG, "validateSpinContext error: " + e.getMessage());
            return false;
        }
    }

    @Override
    public final void onBackPressed(){
        // finish() follows navigation so this screen is removed after MainActivity is requested.
        Methods.gotoNextActivity(this, MainActivity.class);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_spin, null, false);
        // missingId is advanced before each lookup, so the final throw names the first view that
        // was not found. Example: a missing bannerContainer leaves missingId at bannerContainer.
        int missingId = R.id.availableSpinText;
        TextView spinCountView = (TextView) ViewFinder.findChildViewById(R.id.availableSpinText, rootView);
        if (spinCountView != null) {
            missingId = R.id.bannerContainer;
            View bannerView = ViewFinder.findChildViewById(R.id.bannerContainer, rootView);
            if (bannerView != null) {
                // The banner LinearLayout is kept inside a TaggedWrapper. The ad setup below casts
                // its payload back to LinearLayout.
                TaggedWrapper bannerWrapper = new TaggedWrapper((LinearLayout) bannerView, 15);
                missingId = R.id.headerLayout;
                View headerView = ViewFinder.findChildViewById(R.id.headerLayout, rootView);
                if (headerView != null) {
                    ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(headerView);
                    missingId = R.id.playButton;
                    AppCompatButton spinButton = (AppCompatButton) ViewFinder.findChildViewById(R.id.playButton, rootView);
                    if (spinButton != null) {
                        missingId = R.id.spinPointer;
                        // Pointer, frame and center are only checked for existence and are not
                        // stored in the binding.
                        if (ViewFinder.findChildViewById(R.id.spinPointer, rootView) != null) {
                            missingId = R.id.spinFrame;
                            if (ViewFinder.findChildViewById(R.id.spinFrame, rootView) != null) {
                                missingId = R.id.spinWheel;
                                LuckyWheelView wheelView = (LuckyWheelView) ViewFinder.findChildViewById(R.id.spinWheel, rootView);
                                if (wheelView != null) {
                                    missingId = R.id.spinWheelCenter;
                                    if (ViewFinder.findChildViewById(R.id.spinWheelCenter, rootView) != null) {
                                        RelativeLayout root = (RelativeLayout) rootView;
                                        binding = new FragmentReferBinding(root, spinCountView, bannerWrapper, headerBinding, spinButton, wheelView, 1);
                                        setContentView(root);
                                        Methods.setFullScreen(this);

                                        internetDialog = new SantaCustomDialog(this, "internet", 1000,
                                                R.drawable.ic_wifi, getString(R.string.connection_problem),
                                                getString(R.string.oops_connect_your_internet), "100", "Cancel", "Retry",
                                                "Enter Referral Code","null");
                                        internetDialog.setOnDialogButtonClickListener(new SpinListener(this, 0));

                                        ((TextView) binding.spinCountText).setText(
                                                Methods.getData(this, Data.AVAILABLE_SPIN) + " " + getString(R.string.spins)
                                        );

                                        // The stored network name is compared case-insensitively.
                                        // Any value other than the two handled here loads no ads.
                                        adsNetworkName = Methods.getData(this, Data.ADS_NETWORK_NAME);
                                        if (adsNetworkName.equalsIgnoreCase("google_ads_manager")) {
                                            // Static currentActivity is set before init, so the
                                            // manager can reach this activity.
                                            AdMobManager.currentActivity = this;
                                            AdMobManager.initAds(this);
                                            AdMobManager.loadBannerAds(this, (LinearLayout) ((TaggedWrapper) binding.adContainer).payload);
                                            AdMobManager.loadInterstitialAds(this);
                                        } else if (adsNetworkName.equalsIgnoreCase("applovin")) {
                                            AppLovinManager.currentActivity = this;
                                            AppLovinManager.initMax(this, (LinearLayout) ((TaggedWrapper) binding.adContainer).payload);
                                        }

                                        // Kept in a field so refresh and onComplete can pass its
                                        // coinsText to the claim request.
                                        ProfileHeaderBinding profileBinding = ProfileHeaderBinding.bind(((ProfileHeaderBinding) binding.profileHeader).root);
                                        this.profileBinding = profileBinding;
                                        Methods.initUserProfile(this, profileBinding, "Kembali");
                                        profileBinding.backButton.setOnClickListener(new SpinClickListener(this, 1));

                                        // The spin button and wheel listeners are attached only
                                        // when online. Offline, the dialog is shown and both stay
                                        // unset.
                                        if (Methods.isNetworkConnected(this)) {
                                            // Responses go to SpinListener instances with
                                            // selectors 2 and 3. Selector 1 handles the wheel's
                                            // item-selected event.
                                            IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.GET, "https://api.example//aapi_files/api_spins.php", null,
                                                    new SpinListener(this, 2), new SpinListener(this, 3));
                                            AppClass.getInstance().addToRequestQueue(request, TAG);

                                            ((AppCompatButton) binding.spinButton).setOnClickListener(new SpinClickListener(this, 0));
                                            ((LuckyWheelView) binding.luckyWheel).setLuckyRoundItemSelectedListener(new SpinListener(this, 1));
                                            return;
                                        }
                                        internetDialog.show();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is absent; missingId names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume(){
        super.onResume();
        Log.d(TAG, "onResume");

        // With a debugger attached, the spin button is made non-clickable and the return skips
        // creating the sound players for this resume.
        if (Debug.isDebuggerConnected()) {
            Log.w(TAG, "Debugger detected in onResume() - disabling spin");
            Methods.showSuccessResponse(TAG, getString(R.string.debugger_opened), this);
            ((AppCompatButton) binding.spinButton).setClickable(false);
            return;
        }
        // Created on each resume and released in onPause, so every foreground period gets fresh
        // players.
        tickSound = MediaPlayer.create(this, R.raw.wheel_tick);

        resultSound = MediaPlayer.create(this, R.raw.item_select);
    }

    @Override
    public final void onRestart(){
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    public final void onStart(){
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public final void onPause(){
        super.onPause();
        // The players are released in onPause, onStop and onDestroy. Each release nulls the field,
        // so later releases skip it.
        if (tickSound != null) {
            tickSound.release();
            tickSound = null;
        }
        if (resultSound != null) {
            resultSound.release();
            resultSound = null;
        }
    }

    @Override
    public final void onStop(){
        super.onStop();
        Log.d(TAG, "onStop");
        // Cancels requests queued under TAG in onCreate.
        AppClass.getInstance().cancelPendingRequests(TAG);

        if (tickSound != null) {
            tickSound.release();
            tickSound = null;
        }
        if (resultSound != null) {
            resultSound.release();
            resultSound = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (tickSound != null) {
            tickSound.release();
            tickSound = null;
        }

        if (resultSound != null) {
            resultSound.release();
            resultSound = null;
        }
        // Cleared after the players are released, so the destroyed activity's views are no longer
        // held through the binding.
        binding = null;
    }

}
