/*
 * Handles the two Volley JSON responses that set up the daget screen: action 0 stores the mission
 * URL and message, and any other action picks a rewarded ad unit ID and starts loading that ad.
 * Each branch sets its own loaded flag and then checks the other one, so whichever response
 * arrives second hides the progress bar and enables the open button, in either order. Errors from
 * either request go to Methods.showErrorResponse.
 */
package app.activity.callbacks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.RewardedAdManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.activities.DagetActivity;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.material.button.MaterialButton;

import org.json.JSONObject;

public final class DagetResponseListener implements Response.Listener, Response.ErrorListener {

    public final int action;
    public final DagetActivity activity;

    public DagetResponseListener(final DagetActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object response) {
        // Volley hands over the parsed body as Object; the cast expects the request to have been a
        // JSON object request.
        final var json = (JSONObject) response;

        switch (action) {
            case 0: {
                // Simpan URL misi khusus
                activity.RewardsUrl = json.optString("url", null);
                String missionMessage = json.optString("message", "Misi khusus hari ini!");
                ((TextView) activity.views.messageText).setText(missionMessage);

                // Mengaktifkan tombol klaim hanya jika URL misi sudah siap
                if (activity.RewardsUrl != null) {
                    // Only a non-null url counts as loaded; a missing url key keeps the button
                    // disabled and shows the toast below.
                    activity.isRewardsLoaded = true;
                    // The button also waits for the rewarded-ad branch, so it unlocks only once
                    // both flags are true.
                    if (activity.isDagetLoaded) {
                        ((ProgressBar) activity.views.progressBar).setVisibility(View.GONE);
                        ((MaterialButton) activity.views.openButton).setEnabled(true);
                    }
                } else {
                    Toast.makeText(activity, "URL misi tidak ditemukan.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // ID unit rewarded hanya dipakai untuk jaringan AdMob / Google Ads Manager
                String rewardedUnitId = null;
                // Needs status 1 and rewarded_enabled true; otherwise rewardedUnitId stays null
                // and the toast below appears.
                if (json.optInt("status", 0) == 1 && json.optBoolean("rewarded_enabled", false)) {
                    String adNetwork = json.optString("ad_network", "");
                    // Only these two network names yield an ID, compared ignoring case; for
                    // example ad_network "AdMob" with a non-empty admob_rewarded_unit_id passes,
                    // while "applovin" leaves the ID null.
                    if (adNetwork.equalsIgnoreCase("admob") || adNetwork.equalsIgnoreCase("google_ads_manager")) {
                        String unitId = json.optString("admob_rewarded_unit_id", null);
                        if (unitId != null && !unitId.isEmpty()) {
                            rewardedUnitId = unitId;
                        }
                    }
                }
                // Assigned even when null, so a response without a usable ID clears any earlier
                // DagetUrl and DagetClickListener then falls through to its toast.
                activity.DagetUrl = rewardedUnitId;
                if (rewardedUnitId != null) {
                    // Loading starts here with the same ID that DagetClickListener later passes to
                    // showRewardedAd.
                    RewardedAdManager.loadRewardedAd(activity, rewardedUnitId);
                    activity.isDagetLoaded = true;
                    if (activity.isRewardsLoaded) {
                        ((ProgressBar) activity.views.progressBar).setVisibility(View.GONE);
                        ((MaterialButton) activity.views.openButton).setEnabled(true);
                    }
                } else {
                    Toast.makeText(activity, "Rewarded ID tidak ditemukan.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    // Dipanggil oleh Response.ErrorListener untuk error Volley
    @Override
    public void onErrorResponse(final VolleyError error) {
        // Both cases report in the same way, under the "DagetActivity" tag.
        switch (action) {
            case 1: {
                Methods.showErrorResponse("DagetActivity", error, activity);
                return;
            }
            default: {
                Methods.showErrorResponse("DagetActivity", error, activity);
                return;
            }
        }
    }
}
