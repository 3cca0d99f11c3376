/*
 * Shared callback for the game list screen, where the mode picks the branch inside each of the
 * three interfaces. Dialog clicks either retry the connection, close the reward dialog after an
 * interstitial and a user-data refresh, or open the chosen game and start its timer. Volley
 * responses either append games to activity.games and refresh the adapter, or store the server's
 * coin balance. Because one mode number drives all three methods, a mode chosen for one interface
 * also fixes which branch the other two would take.
 */
package app.activity.callbacks;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.ads.OnDialogButtonClickListener;
import app.ads.AdMobManager;
import app.ads.AppLovinManager;
import models.GameItem;
import app.tasks.TaskRunnable;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import runnables.DelayedRunnable;

/**
 * Modes: in onDialogButtonClick, 0 retries the network, 1 closes the reward dialog and any other value opens
 * the game; in onResponse, 3 syncs coins and any other value loads games; in onErrorResponse, 4
 * only logs.
 */
public final class GameActivityListener implements OnDialogButtonClickListener, Response.Listener, Response.ErrorListener {

    public final int mode;
    public final GameActivity activity;

    public GameActivityListener(GameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDialogButtonClick() {
        switch (mode) {
            case 0: {
                // Coba lagi: periksa koneksi jaringan
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
                // The dialog is dismissed before the check so the same dialog can be shown again
                // while still offline.
                activity.internetDialog.dismiss();
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog();
                    // Back online: after Methods.shimmerTime, a DelayedRunnable with code 4 runs
                    // on this thread's looper.
                    new Handler().postDelayed(new DelayedRunnable(activity, 4), Methods.shimmerTime);
                } else {
                    Methods.hideProgressDialog();
                    // Still offline: the same dialog returns so the user can retry.
                    activity.internetDialog.show();
                }
                break;
            }
            case 1: {
                // Tampilkan iklan interstisial, muat ulang data pengguna, sembunyikan item terpilih
                if (activity.adsNetwork.equalsIgnoreCase("google_ads_manager")) {
                    // Only google_ads_manager and applovin show an interstitial; any other network
                    // value skips the ad, but the three steps below still run.
                    AdMobManager.showInterstitialAd(activity);
                } else if (activity.adsNetwork.equalsIgnoreCase("applovin")) {
                    AppLovinManager.showMaxInterstitial(activity);
                }
                activity.fetchUserData();
                activity.hideSelectedItem();
                activity.rewardDialog.dismiss();
                break;
            }
            default: {
                // Buka tautan game dan mulai timer
                activity.mustOpenAppOnReturn = true;
                // selectedIndex must be a valid index into games, otherwise get throws before
                // anything else in this branch runs.
                activity.openUrlInCustomTab(((GameItem) activity.games.get(activity.selectedIndex)).link);
                // The timer task is replaced before startTimer, so the timer uses TaskRunnable
                // code 1.
                activity.timerTask = new TaskRunnable(activity, 1);
                activity.startTimer();
                activity.timeDialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            // default is written first, but Java still matches case 3 before it; every mode other
            // than 3, including 0, 1 and 4, parses the game list.
            default: {
                JSONObject obj = (JSONObject) response;
                try {
                    // status is read as a string, so both "1" and a numeric 1 pass; a missing
                    // status key throws into the catch and nothing is shown.
                    if (obj.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.getJSONArray("games");
                        // Items are appended without clearing games, so a second successful
                        // response adds to what is already there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            // Any missing field throws, which stops the loop and skips the adapter
                            // update, while the items added so far stay in games.
                            int id = objJson.getInt("id");
                            String game_logo = objJson.getString("game_logo");
                            String game_name = objJson.getString("game_name");
                            String game_coin = objJson.getString("game_coin");
                            String game_play_time = objJson.getString("game_play_time");
                            String game_link = objJson.getString("game_link");

                            GameItem item = new GameItem();
                            item.id = id;
                            item.imageUrl = game_logo;
                            item.title = game_name;
                            item.coins = game_coin;
                            item.minutes = game_play_time;
                            item.link = game_link;

                            activity.games.add(item);
                        }
                        // loading is cleared before the refresh so the adapter redraws with it
                        // off.
                        activity.gameAdapter.loading = false;
                        activity.gameAdapter.notifyDataSetChanged();
                        // The VPN check runs only on a successful load, after the list has been
                        // refreshed.
                        Methods.checkVpnService(activity);
                    } else {
                        // Any status other than 1 shows the server message and swaps the list for
                        // the empty view.
                        Methods.showSuccessResponse(activity.TAG, obj.getString("message"), activity);
                        // Show empty state when no data
                        activity.binding.recyclerView.setVisibility(View.GONE);
                        activity.binding.emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                JSONObject resp = (JSONObject) response;
                try {
                    // optString with the default "0" keeps a missing status from throwing; any
                    // value other than "1" leaves the coins untouched.
                    if ("1".equals(resp.optString("status", "0"))) {
                        JSONObject obj = resp.optJSONObject("user_data");
                        if (obj != null) {
                            String coins = obj.optString("user_coins", null);
                            // An absent or empty user_coins keeps the stored balance as it is.
                            if (coins != null && !coins.isEmpty()) {
                                // Save and update header UI in the Game screen
                                Methods.setData(activity, Data.USER_COINS, coins);
                                // The null checks let the coins be saved even when no header view
                                // is bound.
                                if (activity.userBarBinding != null && activity.userBarBinding.coinsText != null) {
                                    activity.userBarBinding.coinsText.setText(coins);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            // Mode 4 errors are only logged, so a failed coin refresh shows the user nothing;
            // every other mode goes through Methods.showErrorResponse.
            case 4: {
                Log.w(activity.TAG, "refreshUserCoinsFromServer error: " + error);
                break;
            }
            default: {
                Methods.showErrorResponse(activity.TAG, error, activity);
                break;
            }
        }
    }
}
