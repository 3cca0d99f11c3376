/*
 * Lists games in a RecyclerView, opens a chosen game in a Custom Tab and, when the user returns,
 * shows either a coin reward dialog or an insufficient-time dialog. onCreate verifies the required
 * views and sets up the binding and profile header. It then sets up the ad network named in stored
 * data, and either schedules loading after a shimmer delay or shows a no-internet dialog.
 * GameActivityListener instances, each built with a small integer code, handle dialog buttons, the
 * adapter callback and the user-data response and error. openUrlInCustomTab sets
 * mustOpenAppOnReturn, which onRestart consumes, using timeLeft and selectedIndex to pick a
 * dialog. refresh, also reached through onComplete, sends a server request for the selected game,
 * reloads user data and hides the played row.
 */
package com.welbezo.apkpenghasildana.activities;

import app.activity.callbacks.GameActivityListener;

import adapters.GameListAdapter;

import databinding.ProfileHeaderBinding;
import databinding.TaskBinding;

import app.ads.AdMobManager;
import app.ads.AppLovinManager;
import app.ads.Refreshable;
import app.ads.ActionCallback;

import app.tasks.TaskRunnable;

import models.GameItem;

import runnables.DelayedRunnable;

import views.ViewFinder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends AppCompatActivity implements Refreshable, ActionCallback{

    public TaskBinding binding;
    public ProfileHeaderBinding userBarBinding;

    public final String TAG = "GameActivity";

    /**
     * Position of the chosen game in games and in the list; refresh and onRestart read it, so it
     * must be a valid index into games whenever they run.
     */
    public int selectedIndex = 0;
    /**
     * Seconds of play still required; onRestart treats 0 as the game being completed.
     */
    public long timeLeft;

    /**
     * Raw list of GameItem entries, created empty in onCreate before the adapter so the adapter
     * and this class share the same instance.
     */
    public ArrayList games;

    public SantaCustomDialog internetDialog, rewardDialog, timeDialog;
    public GameListAdapter gameAdapter;

    public String adsNetwork;
    public static final int INITIAL_STATE = 0;
    /**
     * Set when a game opens in a Custom Tab and cleared on the next onRestart, so restarts for
     * other reasons show no dialog.
     */
    public boolean mustOpenAppOnReturn = false;
    /**
     * Posted by startTimer after one second and removed in onRestart when time remains.
     */
    public TaskRunnable timerTask;

    @Override
    public final void onBackPressed() {
        // Goes to MainActivity and finishes this activity so it is not left in the back stack.
        Methods.gotoNextActivity(GameActivity.this, MainActivity.class);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(R.layout.activity_game, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.emptyText1;
        // Uses the same missingId pattern as the checks below; emptyText1 and emptyText2 are only
        // checked for presence, and the emptyView LinearLayout becomes the binding's content
        // layout.
        if (ViewFinder.findChildViewById(R.id.emptyText1, root) != null) {
            missingId = R.id.emptyView;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.emptyView, root);
            if (contentLayout != null) {
                missingId = R.id.emptyText2;
                if (ViewFinder.findChildViewById(R.id.emptyText2, root) != null) {
                    missingId = R.id.profileHeader;
                    View userBarView = ViewFinder.findChildViewById(R.id.profileHeader, root);
                    if (userBarView != null) {
                        // The profile header is an included layout bound with its own binding
                        // class.
                        ProfileHeaderBinding userBar = ProfileHeaderBinding.bind(userBarView);
                        LinearLayout rootLayout = (LinearLayout) root;
                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, root);
                        if (recyclerView != null) {
                            binding = new TaskBinding(rootLayout, contentLayout, userBar, recyclerView);
                            setContentView(rootLayout);

                            Methods.setFullScreen(this);

                            //Init Dialog
                            internetDialog = new SantaCustomDialog(this, "internet",
                                    1000,
                                    R.drawable.ic_no_connection,
                                    getString(R.string.no_internet_connection),
                                    getString(R.string.check_internet),
                                    "100",
                                    "Cancel",
                                    "Retry",
                                    "Enter Referral Code",
                                    "null");
                            // Button presses on the no-internet dialog go to GameActivityListener
                            // with code 0.
                            internetDialog.setOnDialogButtonClickListener(new GameActivityListener(this, 0));

                            // At most one ad network is set up, chosen by a case-insensitive name
                            // match; any other value sets up none. equalsIgnoreCase is called on
                            // the stored value, so it must not be null here.
                            adsNetwork = Methods.getData(this, Data.ADS_NETWORK_NAME);

                            if (adsNetwork.equalsIgnoreCase("google_ads_manager")) {
                                // The static currentActivity is pointed at this activity before
                                // ads are initialised.
                                AdMobManager.currentActivity = GameActivity.this;
                                AdMobManager.initAds(GameActivity.this);
                                AdMobManager.loadInterstitialAds(GameActivity.this);
                            } else if (adsNetwork.equalsIgnoreCase("applovin")) {
                                AppLovinManager.currentActivity = GameActivity.this;
                                AppLovinManager.initMax(GameActivity.this, null);
                            }

                            //Init User Profile
                            userBarBinding = ProfileHeaderBinding.bind(binding.header.root);
                            // userBarBinding binds the header view already bound inside binding,
                            // and initUserProfile then fills it using the label "Kembali".
                            Methods.initUserProfile(this, userBarBinding, "Kembali");

                            userBarBinding.backButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Methods.gotoNextActivity(GameActivity.this, MainActivity.class);
                                    finish();
                                }
                            });

                            // Stored coins are shown at once, if present, before any server data
                            // arrives.
                            String coins = Methods.getData(GameActivity.this, Data.USER_COINS);
                            if (coins != null) userBarBinding.coinsText.setText(coins);

                            games = new ArrayList();

                            // Loading is delayed by Methods.shimmerTime through DelayedRunnable
                            // with code 4; when offline, only the dialog appears and games stays
                            // empty.
                            if (Methods.isNetworkConnected(this)) {
                                new Handler().postDelayed(new DelayedRunnable(this, 4), Methods.shimmerTime);
                            } else {
                                internetDialog.show();
                            }

                            // The adapter receives the shared games list, and its item callback
                            // uses listener code 5.
                            gameAdapter = new GameListAdapter(games, GameActivity.this);
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            binding.recyclerView.setAdapter(gameAdapter);
                            gameAdapter.callback = new GameActivityListener(this, 5);
                            return;
                        }
                        missingId = R.id.recyclerView;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void hideSelectedItem() {
        // findViewByPosition returns null when the row is not laid out, for example when it is
        // scrolled off screen, and then nothing is hidden. Otherwise only the row view is set to
        // GONE with zero height; the item stays in games.
        View itemChild = binding.recyclerView.getLayoutManager().findViewByPosition(selectedIndex);
        if (itemChild != null) {
            itemChild.setVisibility(View.GONE);
            itemChild.getLayoutParams().height = 0;
        }
    }

    public final void fetchUserData() {
        // When offline, returns without sending a request.
        if (!Methods.isNetworkConnected(this)) {
            return;
        }

        JSONObject postData = new JSONObject();
        try {
            // Posts {"uid": stored user id}; the response goes to listener code 3 and errors go to
            // code 4.
            postData.put("uid", Methods.getData(GameActivity.this, Data.USER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IxdaRexJsonObjRequest jsonObjReq = new IxdaRexJsonObjRequest(Request.Method.POST,
                "https://server.apiserver.example//aapi_files/api_users_data.php", postData,
                new GameActivityListener(this, 3), new GameActivityListener(this, 4));
        // Tagged with TAG so onStop can cancel it.
        AppClass.getInstance().addToRequestQueue(jsonObjReq, TAG);
    }

    @Override
    public final void refresh() {
        // games.get throws if games is empty or selectedIndex is out of range.
        int gameId = ((GameItem) games.get(selectedIndex)).id;
        Methods.sendRequestToServer(TAG, this, gameId, getString(R.string.check_chance), userBarBinding.coinsText, null, null);

        fetchUserData();
        // The row is hidden right after the requests are queued, before their responses arrive.
        hideSelectedItem();
    }

    public Handler timerHandler;

    public final void startTimer() {
        // A Handler built without a looper binds to the calling thread's looper; timerTask is
        // posted once after 1000 ms, and any repetition is left to timerTask itself.
        timerHandler = new Handler();
        timerHandler.postDelayed(timerTask, 1000);
        Log.d("timeLeft", "Time left: " + timeLeft);
    }

    public final void openUrlInCustomTab(String url) {
        String email = Methods.getData(this, Data.USER_EMAIL);
        // When an email is stored, it is appended as an encoded "email" query parameter; for
        // example, a URL ending "?id=3" gains "&email=" plus the address. If building the URL
        // fails, the original url is kept.
        if (email != null && !email.isEmpty()) {
            try {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("email", email);
                url = uriBuilder.build().toString();
            } catch (Exception e) {
                Log.w(TAG, "Ada indikasi kegagalan: " + e.getMessage());
            }
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setExitAnimations(this,android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this,  Uri.parse(url));

        // Set after the launch so the next onRestart knows it is a return from the tab.
        mustOpenAppOnReturn = true;
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // returning from a game opened in a custom tab
        if (mustOpenAppOnReturn) {
            mustOpenAppOnReturn = false; // Reset the flag

            // timeLeft 0 means enough play time; with no games there is nothing to reward, so only
            // a count toast appears.
            if (timeLeft == 0) {
                if (games.size() == 0) {
                    Toast.makeText(this, "Available Game is: " + games.size(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The reward text and amount come from the selected game's coins; the button
                // listener, code 1, is attached after show().
                rewardDialog = new SantaCustomDialog(GameActivity.this, "coin",
                        1000,
                        R.drawable.ic_no_connection,
                        getString(R.string.congratulations),
                        getString(R.string.you_succecfully_got) + " " + ((GameItem) games.get(selectedIndex)).coins + " " + getString(R.string.coins_added_to_your_balance),
                        ((GameItem) games.get(selectedIndex)).coins,
                        getString(R.string.ok),
                        getString(R.string.ok),
                        "Enter Referral Code",
                        "null");
                rewardDialog.show();
                rewardDialog.setOnDialogButtonClickListener(new GameActivityListener(this, 1));

            } else if (timerHandler != null) {
                // With time remaining, the timer is stopped first, and the dialog then states the
                // required minutes, the coins and the missing seconds, with buttons going to code
                // 2. When timeLeft is non-zero but no timer is running, nothing is shown.
                timerHandler.removeCallbacks(timerTask);
                timerHandler = null;

                timeDialog = new SantaCustomDialog(GameActivity.this, "insufficient",
                        950,
                        R.drawable.ic_insufficient_time,
                        getString(R.string.insufficient_time_title),
                        "Mainkan game " + ((GameItem) games.get(selectedIndex)).minutes + " menit untuk " + ((GameItem) games.get(selectedIndex)).coins + " koin.",
                        "Waktu Kurang: " + timeLeft + " Detik",
                        getString(R.string.okay),
                        "Lanjut",
                        "Enter Referral Code",
                        "null");
                timeDialog.show();
                timeDialog.setOnDialogButtonClickListener(new GameActivityListener(this, 2));
            }
        }
    }

    @Override
    public final void onComplete() {
        // An ActionCallback completion triggers the same refresh as Refreshable.
        refresh();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Requests are cancelled on stop rather than on destroy, so a user-data fetch still in
        // flight is dropped when a Custom Tab covers this activity.
        AppClass.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // hideSelectedItem reads binding, so it relies on the activity not having been destroyed.
        binding = null;
    }

}
