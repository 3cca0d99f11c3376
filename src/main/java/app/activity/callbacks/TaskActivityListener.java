/*
 * Shared callback for the task list screen, where the mode selects the branch inside each
 * interface. Dialog clicks either retry the connection, close the coin dialog after an
 * interstitial and collapse the chosen row, or open the task link and start a countdown. Volley
 * responses either append tasks to activity.items and refresh the adapter, or sync the coin
 * balance into storage and the header. Errors are reported through Methods.showErrorResponse
 * whatever the mode.
 */
package app.activity.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.ads.OnDialogButtonClickListener;
import app.ads.AdMobManager;
import app.ads.AppLovinManager;
import models.TaskItem;
import app.tasks.TaskRunnable;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import runnables.DelayedRunnable;

/**
 * In onDialogButtonClick, mode 0 retries the network, 1 closes the reward dialog and any other value opens
 * the task; in onResponse, 4 syncs coins and any other value loads the task list.
 */
public final class TaskActivityListener implements OnDialogButtonClickListener, Response.Listener, Response.ErrorListener {

    public final TaskActivity activity;
    public final int mode;

    public TaskActivityListener(TaskActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDialogButtonClick() {
        switch (mode) {
            case 0: {
                // Coba lagi: periksa koneksi jaringan
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
                // Back online, the list loads as at the start; still offline, the dialog shows
                // again.
                activity.networkDialog.dismiss();
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog();
                    // Back online: DelayedRunnable code 5 runs after Methods.shimmerTime on this
                    // thread's looper.
                    new Handler().postDelayed(new DelayedRunnable(activity, 5), Methods.shimmerTime);
                } else {
                    Methods.hideProgressDialog();
                    // Still offline: the same dialog returns so the user can retry.
                    activity.networkDialog.show();
                }
                break;
            }
            case 1: {
                // Tampilkan iklan interstisial lalu sembunyikan item tugas yang dipilih
                if (activity.adsNetworkName.equalsIgnoreCase("google_ads_manager")) {
                    // The network name decides the interstitial; any other value skips the ad, but
                    // the dialog still closes and the row still collapses.
                    AdMobManager.showInterstitialAd(activity);
                } else if (activity.adsNetworkName.equalsIgnoreCase("applovin")) {
                    AppLovinManager.showMaxInterstitial(activity);
                }
                activity.coinDialog.dismiss();
                // The row is found by adapter position; a row scrolled off screen has no view and
                // is left as it is.
                View v = activity.binding.recyclerView.getLayoutManager().findViewByPosition(activity.position);
                if (v != null) {
                    v.setVisibility(View.GONE);
                    // Only the view is changed; activity.items still holds the task.
                    v.getLayoutParams().height = 0;
                }
                break;
            }
            default: {
                // Buka tautan tugas dan mulai hitung mundur
                activity.returnedFromAd = true;
                // The link is opened with ACTION_VIEW whatever the item's openMode holds.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.items.get(activity.position).link)));
                // The countdown task is replaced before startCountdown, so the countdown uses
                // TaskRunnable code 4.
                activity.countdownRunnable = new TaskRunnable(activity, 4);
                activity.startCountdown();
                activity.insufficientDialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            // Every mode except 4 parses the task list; case 4 still matches first, even though
            // default is written above it.
            default: {
                JSONObject obj = (JSONObject) response;
                try {
                    // status is read as a string, so "1" and a numeric 1 both pass; a missing key
                    // throws into the catch.
                    if (obj.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = obj.getJSONArray("tasks_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            // Every field, link_open_with included, must be present; a missing one
                            // throws, which keeps earlier items in the list but skips the adapter
                            // refresh.
                            int id = objJson.getInt("id");
                            String task_logo = objJson.getString("task_logo");
                            String task_name = objJson.getString("task_name");
                            String task_desc = objJson.getString("task_desc");
                            String task_coin = objJson.getString("task_coin");
                            String task_time = objJson.getString("task_time");
                            String task_link = objJson.getString("task_link");
                            String link_open_with = objJson.getString("link_open_with");

                            TaskItem item = new TaskItem();
                            item.id = id;
                            item.imageUrl = task_logo;
                            item.title = task_name;
                            item.subtitle = task_desc;
                            item.coins = task_coin;
                            item.minutes = task_time;
                            item.link = task_link;
                            item.openMode = link_open_with;

                            // Tasks are appended without clearing, so repeated loads add to the
                            // list.
                            activity.items.add(item);
                        }
                        // loading is cleared before the refresh so the adapter redraws with it
                        // off.
                        activity.adapter.loading = false;
                        activity.adapter.notifyDataSetChanged();
                        Methods.checkVpnService(activity);
                    } else {
                        // Any status other than 1 shows the server message, then the empty view
                        // replaces the list.
                        Methods.showSuccessResponse(activity.tag, obj.getString("message"), activity);
                        // Show empty state when no data
                        activity.binding.recyclerView.setVisibility(View.GONE);
                        activity.binding.emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                JSONObject obj = (JSONObject) response;
                String tag = activity.tag;
                try {
                    // Unlike the game screen, a missing status or user_data throws here and only
                    // prints the trace.
                    if (obj.getString("status").equalsIgnoreCase("1")) {
                        JSONObject userData = obj.getJSONObject("user_data");
                        // A missing user_coins falls back to the stored balance, so the saved and
                        // shown value stays the same; for example a stored "150" stays "150".
                        String coins = userData.optString("user_coins", Methods.getData(activity, Data.USER_COINS));
                        Methods.setData(activity, Data.USER_COINS, coins);

                        // Update header balance if present
                        if (activity.headerBinding != null && activity.headerBinding.coinsText != null) {
                            activity.headerBinding.coinsText.setText(coins);
                        }
                        // Logs the value just saved, which is the fallback when the server omitted
                        // it.
                        Log.d(tag, "Coins synced from server: " + coins);
                    } else {
                        Log.w(tag, "refreshUserCoinsFromServer: " + obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            // Mode 5 and every other mode report errors in the same way.
            case 5: {
                Methods.showErrorResponse(activity.tag, error, activity);
                break;
            }
            default: {
                Methods.showErrorResponse(activity.tag, error, activity);
                break;
            }
        }
    }
}
