/*
 * Shows a claim screen with a cooldown. The next allowed claim time is kept in private
 * preferences, and updateClaimState compares it with the clock. It either runs a
 * ClaimCountdownTimer with the claim button disabled, or re-enables the button and removes the
 * stored time. The claim button and the four link buttons share NotifDagetClickListener, told
 * apart by index 0 to 4. When the network is up, onCreate also sends a GET for a JSON object and
 * passes the reply to a listener holding this activity. The state is refreshed in onResume, and
 * onCountdownFinished feeds back into updateClaimState when the timer ends.
 */
package com.welbezo.apkpenghasildana.activities;

import app.listeners.ActivityClickListener;

import app.activity.callbacks.ClaimCountdownTimer;
import app.activity.callbacks.NotifDagetClickListener;
import app.activity.callbacks.RewardConfig;
import app.activity.callbacks.RewardConfigErrorListener;
import app.activity.callbacks.RewardConfigResponseListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

public class NotifDagetActivity extends AppCompatActivity {

    public TextView statusText;
    public TextView timerText;
    public Button claimButton;
    /**
     * Each path cancels and clears the old timer before starting a new one or leaving the
     * claimable state.
     */
    public CountDownTimer countDownTimer;
    public SantaCustomDialog dialog;

    public RewardConfig rewardConfig;

    private static final String TAG = "NotifDagetActivity";
    private static final String PREFS_NAME = "notif_daget_main_prefs";
    /**
     * Stores an epoch time in milliseconds, because it is compared with System.currentTimeMillis.
     */
    private static final String KEY_NEXT_AVAILABLE_TIME = "next_available_time";
    private static final String NOTIF_DAGET_URL = "https://server.rewardapp.example/rewards.json";
    public static final int NO_FLAG = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_daget);

        String type = "internet";
        int imageResId = R.drawable.ic_no_internet;
        String title = getString(R.string.network_error);
        String message = getString(R.string.network_msg);
        String extra = "100";
        String buttonName = "Cancel";
        String buttonNeg = "Retry";
        String mainBtnText = "Enter Referral Code";
        String extraData = "null";

        dialog = new SantaCustomDialog(
                this,
                type,
                1000,
                imageResId,
                title,
                message,
                extra,
                buttonName,
                buttonNeg,
                mainBtnText,
                extraData
        );

        // The dialog is built and wired here but not shown by this class.
        dialog.setOnDialogButtonClickListener(new ActivityClickListener(this, 2));

        TextView messageText = findViewById(R.id.tvNotifDagetSubtitle);
        TextView titleText = findViewById(R.id.tvNotifDagetTitle);
        statusText = findViewById(R.id.tvNotifDagetStatus);
        timerText = findViewById(R.id.tvNotifDagetTimer);
        claimButton = findViewById(R.id.btnClaimDagetKaget);
        Button firstLinkButton = findViewById(R.id.btnOpenFirstLink);

        Button secondLinkButton = findViewById(R.id.btnOpenSecondLink);
        Button thirdLinkButton = findViewById(R.id.btnOpenThirdLink);
        Button fourthLinkButton = findViewById(R.id.btnOpenFourthLink);

        // The screen starts in the claimable state, and updateClaimState below switches it to a
        // countdown if a future time is stored.
        statusText.setText("Kamu bisa klaim Dana Kaget sekarang.");
        // timerText is null-checked everywhere it is used, while claimButton and statusText are
        // used without a check.
        if (timerText != null) {
            timerText.setVisibility(View.GONE);
        }

        claimButton.setOnClickListener(new NotifDagetClickListener(this, 0));


        firstLinkButton.setOnClickListener(new NotifDagetClickListener(this, 1));

        secondLinkButton.setOnClickListener(new NotifDagetClickListener(this, 2));


        thirdLinkButton.setOnClickListener(new NotifDagetClickListener(this, 3));


        fourthLinkButton.setOnClickListener(new NotifDagetClickListener(this, 4));

        // Runs before the network check, so the cooldown state is correct even when the device is
        // offline.
        updateClaimState();

        // When offline, no request is sent and the screen keeps only its local state.
        if (!Methods.isNetworkConnected(this)) {
            return;
        }

        var jsonRequest = new IxdaRexJsonObjRequest(
                Request.Method.GET,
                NOTIF_DAGET_URL,
                null,
                new RewardConfigResponseListener(NotifDagetActivity.this),
                new RewardConfigErrorListener()
        );
        // Queued under TAG. Nothing in this class cancels that tag.
        AppClass.getInstance().addToRequestQueue(jsonRequest, TAG);


    }


    @Override
    public final void onResume() {
        super.onResume();
        // Also runs right after onCreate, and picks up any time that passed while the screen was
        // in the background.
        updateClaimState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback from reaching a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void updateClaimState() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With nothing stored the default is 0, so remainingTime is negative and the claimable
        // branch runs. For example, a stored time 30000 ms in the future starts a 30-second
        // countdown.
        long nextAvailableTime = prefs.getLong(KEY_NEXT_AVAILABLE_TIME, 0);
        long remainingTime = nextAvailableTime - System.currentTimeMillis();

        if (remainingTime > 0) {
            startCountdown(remainingTime);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            claimButton.setEnabled(true);
            claimButton.setAlpha(1.0f);
            statusText.setText("Kamu bisa klaim Dana Kaget sekarang.");
            if (timerText != null) {
                timerText.setVisibility(View.GONE);
            }
            // Removing the key when it is already absent has no effect.
            clearNextAvailableTime();
        }
    }

    /**
     * Public, so it may receive any value. A value of zero or less leads to the same claimable
     * state as updateClaimState.
     */
    public final void startCountdown(long remainingTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (remainingTime <= 0) {
            claimButton.setEnabled(true);
            claimButton.setAlpha(1.0f);
            statusText.setText("Kamu bisa klaim Dana Kaget sekarang.");
            if (timerText != null) {
                timerText.setVisibility(View.GONE);
            }
            clearNextAvailableTime();
            return;
        }

        claimButton.setEnabled(false);
        claimButton.setAlpha(0.5f);
        if (timerText != null) {
            timerText.setVisibility(View.VISIBLE);
        }

        // CountDownTimer.start() returns the timer itself, so the field holds the running instance
        // and can be cancelled later.
        countDownTimer = new ClaimCountdownTimer(
                this,
                remainingTime,
                0
        ).start();
    }

    /**
     * Called by ClaimCountdownTimer when the cooldown has run out: the claimable state is set
     * again, the finished timer dropped and the expired stored time removed.
     */
    public final void onCountdownFinished() {
        updateClaimState();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity. finish()
     * runs only if startActivity did not throw. When no app can handle the URI, the screen stays
     * open and an error message is shown.
     */
    public final void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No browser found: " + e.getMessage());
            Methods.showSuccessResponse(TAG, getString(R.string.error_network), context);
        }
    }

    public final void clearNextAvailableTime() {
        // apply() writes asynchronously, so the removal takes effect in memory at once and reaches
        // disk later.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .remove(KEY_NEXT_AVAILABLE_TIME)
                .apply();
    }
}
