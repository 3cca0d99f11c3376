/*
 * Task list screen: onCreate binds the layout by id, initialises the ad manager named by the
 * stored network setting, and either posts a delayed load (DelayedRunnable 5 after the shimmer
 * time) or shows a retry dialog, while a TaskAdapter shows 10 placeholder rows over the shared
 * items list. Callbacks are TaskActivityListener instances told apart by an integer code. When
 * returnedFromAd is set, onRestart shows a reward dialog if remainingSeconds is zero, or stops the
 * countdown and shows a shortfall dialog otherwise. refresh and onComplete both report the task at
 * position to the server and then re-fetch user data.
 */
package com.welbezo.apkpenghasildana.activities;

import app.activity.callbacks.TaskActivityListener;

import adapters.TaskAdapter;

import databinding.TaskBinding;
import databinding.ProfileHeaderBinding;

import app.ads.Refreshable;
import app.ads.ActionCallback;
import app.ads.AdMobManager;
import app.ads.AppLovinManager;

import models.TaskItem;

import app.tasks.TaskRunnable;

import listeners.ClickListener;

import runnables.DelayedRunnable;

import views.ViewFinder;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for task related actions.
 */
public class TaskActivity extends AppCompatActivity implements Refreshable, ActionCallback {

    /**
     * remainingSeconds value meaning the wait is over; onRestart compares against it to choose the
     * reward dialog.
     */
    public static final int DEFAULT_VALUE = 0;

    public TaskBinding binding;
    public ProfileHeaderBinding headerBinding;
    public final String tag = TaskActivity.class.getSimpleName();
    public ArrayList<TaskItem> items;
    public TaskAdapter adapter;
    public SantaCustomDialog networkDialog;
    public SantaCustomDialog coinDialog;
    public SantaCustomDialog insufficientDialog;
    /**
     * Seconds still to wait for the current task; zero on return earns the reward, and any other
     * value is shown as the shortfall.
     */
    public long remainingSeconds;
    public String adsNetworkName;
    public Handler handler;
    /**
     * Posted one second ahead by startCountdown, and removed from handler by onRestart when the
     * wait is cut short.
     */
    public TaskRunnable countdownRunnable;
    /**
     * Index into items of the task in progress; refresh, onComplete and onRestart all read it, so
     * it must point at a loaded item before they run.
     */
    public int position;
    /**
     * Checked and reset by onRestart, so the reward or shortfall dialog appears once per return.
     */
    public boolean returnedFromAd = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Look up the layout's views by id; a missing one ends in an exception naming it
        View view = getLayoutInflater().inflate(R.layout.activity_task, null, false);
        // missingId always holds the id being checked, so when a lookup fails the exception names
        // that view; each successful lookup moves it to the next id.
        int missingId = R.id.emptyText1;
        if (ViewFinder.findChildViewById(R.id.emptyText1, view) != null) {
            missingId = R.id.emptyView;
            LinearLayout layout = (LinearLayout) ViewFinder.findChildViewById(R.id.emptyView, view);
            if (layout != null) {
                missingId = R.id.emptyText2;
                if (ViewFinder.findChildViewById(R.id.emptyText2, view) != null) {
                    missingId = R.id.profileHeader;
                    View headerView = ViewFinder.findChildViewById(R.id.profileHeader, view);
                    if (headerView != null) {
                        ProfileHeaderBinding header = ProfileHeaderBinding.bind(headerView);
                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, view);
                        if (recyclerView != null) {
                            // The inflated root must be a LinearLayout or this cast throws.
                            LinearLayout root = (LinearLayout) view;
                            binding = new TaskBinding(root, layout, header, recyclerView);
                            setContentView(root);

                            Methods.setFullScreen(this);

                            networkDialog = new SantaCustomDialog(TaskActivity.this, "internet", 1000, R.drawable.ic_wifi, getString(R.string.int_net), getString(R.string.please_try_again), "100", "Cancel", "Retry", "Enter Referral Code", "null");
                            networkDialog.setOnDialogButtonClickListener(new TaskActivityListener(TaskActivity.this, 0));

                            // The stored name is dereferenced directly, so it must be non-null; a
                            // value matching neither network leaves ads uninitialised.
                            adsNetworkName = Methods.getData(this, Data.ADS_NETWORK_NAME);

                            if (adsNetworkName.equalsIgnoreCase("google_ads_manager")) {

                                // The manager is given this activity through a static field before
                                // init and loading.
                                AdMobManager.currentActivity = this;
                                AdMobManager.initAds(this);
                                AdMobManager.loadInterstitialAds(this);

                            } else if (adsNetworkName.equalsIgnoreCase("applovin")) {

                                AppLovinManager.currentActivity = this;
                                AppLovinManager.initMax(this, null);
                            }

                            headerBinding = ProfileHeaderBinding.bind(binding.header.root);
                            Methods.initUserProfile(TaskActivity.this, headerBinding, "Kembali");
                            // ClickListener code 6 handles the header's back button.
                            headerBinding.backButton.setOnClickListener(new ClickListener(this, 6));

                            items = new ArrayList<>();

                            // Offline, the list is not loaded here; the retry dialog loads it once
                            // online.
                            if (Methods.isNetworkConnected(TaskActivity.this)) {
                                new Handler().postDelayed(new DelayedRunnable(this, 5), Methods.shimmerTime);
                            } else {
                                networkDialog.show();
                            }

                            // The adapter starts in loading state with 10 placeholder rows and no
                            // items shown yet. It holds the same items list, so later additions to
                            // items reach it directly.
                            adapter = new TaskAdapter();
                            // Loading with 10 placeholders shows rows before the delayed load
                            // fills items.
                            adapter.loading = true;
                            adapter.placeholderCount = 10;
                            adapter.arrayList = items;
                            adapter.activity = this;
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(TaskActivity.this, LinearLayoutManager.VERTICAL, false));
                            binding.recyclerView.setAdapter(adapter);

                            // Set after setAdapter; row actions reach TaskActivityListener code 3.
                            adapter.callback = new TaskActivityListener(this, 3);
                            return;
                        }
                        missingId = R.id.recyclerView;
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (returnedFromAd) {
            returnedFromAd = false;
            if (remainingSeconds == DEFAULT_VALUE) {
                // The coin value of items.get(position) appears twice: in the message and as the
                // dialog's value field.
                coinDialog = new SantaCustomDialog(TaskActivity.this, "coin", 1000, R.drawable.ic_wifi, getString(R.string.congratulation),
                        getString(R.string.you_earned) + " " + items.get(position).coins + " " + getString(R.string.point_s), items.get(position).coins, getString(R.string.ok), getString(R.string.ok), "Enter Referral Code", "null");
                coinDialog.show();

                coinDialog.setOnDialogButtonClickListener(new TaskActivityListener(this, 1));
            } else {
                // A pending countdown is removed and handler cleared, so the wait stops while the
                // shortfall dialog shows; if handler is already null no dialog appears.
                if (handler != null) {
                    if (countdownRunnable != null) {
                        handler.removeCallbacks(countdownRunnable);
                    }
                    handler = null;
                    String timeMessage = "Tunggu hingga " + items.get(position).minutes + " menit untuk " + items.get(position).coins + " koin.";

                    // With remainingSeconds 12 the value line reads "Waktu Kurang: 12 Detik".
                    insufficientDialog = new SantaCustomDialog(TaskActivity.this, "insufficient", 950, R.drawable.ic_coin, getString(R.string.points_alert), timeMessage, "Waktu Kurang: " + remainingSeconds + " Detik", getString(R.string.cancel), "Lanjut", "Enter Referral Code", "null");

                    insufficientDialog.show();
                    insufficientDialog.setOnDialogButtonClickListener(new TaskActivityListener(this, 2));
                }
            }
        }
    }

    /**
     * POSTs {"uid": stored user id} under this activity's tag; TaskActivityListener code 4 takes
     * the response and code 5 the error.
     */
    public final void fetchUserData() {
        String url = "https://backend.example//aapi_files/api_users_data.php";
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("uid", Methods.getData(this, Data.USER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IxdaRexJsonObjRequest jsonObjectRequest = new IxdaRexJsonObjRequest(Request.Method.POST, url, jsonPost, new TaskActivityListener(this, 4), new TaskActivityListener(this, 5));
        AppClass.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    @Override
    public final void refresh() {
        // Uses the task at position, and the coins text view is passed for the server reply.
        int taskId = items.get(position).id;
        Methods.sendRequestToServer(tag, this, taskId, getString(R.string.task), headerBinding.coinsText, null, null);
        fetchUserData();
    }

    @Override
    public final void onComplete() {
        int taskId = items.get(position).id;
        Methods.sendRequestToServer(tag, this, taskId, getString(R.string.task), headerBinding.coinsText, null, null);
        fetchUserData();
    }

    public final void startCountdown() {
        // A new Handler each call; onRestart removes countdownRunnable from whichever handler was
        // made last.
        handler = new Handler();
        handler.postDelayed(countdownRunnable, 1000);
        Log.d("timeLeft", "Time left: " + remainingSeconds);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Requests queued under tag are cancelled when the screen stops, so late responses are not
        // delivered to it.
        AppClass.getInstance().cancelPendingRequests(tag);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view tree once the activity is gone.
        binding = null;
    }

    @Override
    public final void onBackPressed() {
        // Back always returns to MainActivity and finishes this screen.
        Methods.gotoNextActivity(TaskActivity.this, MainActivity.class);
        finish();
    }
}
