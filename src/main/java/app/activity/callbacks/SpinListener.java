/*
 * Serves four roles on the spin screen, depending on where an instance is registered: the wheel's
 * stop callback, the dialog buttons, and the Volley reply and error for the spin list. A reply
 * with status 1 rebuilds the wheel items and hands them to the wheel. When the wheel stops, the
 * tick sound is rewound, the result sound plays, the item id is stored and a result dialog opens.
 * Mode matters only for dialog clicks: 0 retries the connection, and any other value shows an
 * interstitial and closes the result dialog.
 */
package app.activity.callbacks;

import android.graphics.Color;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.OnDialogButtonClickListener;
import app.ads.AdMobManager;
import app.ads.AppLovinManager;
import ixdarex.luckywheel.LuckyWheelView;
import ixdarex.luckywheel.model.LuckyItem;

public final class SpinListener implements OnDialogButtonClickListener, LuckyWheelView.LuckyRoundItemSelectedListener, Response.Listener, Response.ErrorListener {

    private final int mode;
    private final SpinActivity activity;

    public SpinListener(SpinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void LuckyRoundItemSelected(final int index) {
        // A missing list or an index outside it unlocks the spin button and clears the in-progress
        // flag, so the screen is not left stuck.
        if (activity.wheelItems == null || index < 0 || index >= activity.wheelItems.size()) {
            activity.spinInProgress = false;
            ((AppCompatButton) activity.binding.spinButton).setClickable(true);
            Log.w(activity.TAG, "Invalid selected index: " + index);
            return;
        }

        if (activity.tickSound != null && activity.tickSound.isPlaying()) {
            try {
                activity.tickSound.pause();
                // Pausing and then seeking to 0 lets the next spin's start() play the tick from
                // the beginning.
                activity.tickSound.seekTo(0);
            } catch (IllegalStateException e) {
                // the player may already be in an invalid state
            }
        }

        if (activity.resultSound != null) {
            activity.resultSound.start();
        }

        activity.currentSpinId = activity.wheelItems.get(index).id;

        // The coin amount comes from the item label, which onResponse built from the server's coin
        // value followed by the localized coins word.
        String coinAmount = Methods.getNumberFromText(activity.wheelItems.get(index).text);

        activity.resultDialog = new SantaCustomDialog(activity, "coin", 1000, R.drawable.ic_coin, activity.getString(R.string.congratulation), activity.getString(R.string.you_won) + " " + coinAmount + " " + activity.getString(R.string.coins), coinAmount, activity.getString(R.string.continue_spin), activity.getString(R.string.continue_spin), "Enter Referral Code", "null");
        // Mode 4 sends the dialog button to the default branch of onDialogButtonClick.
        activity.resultDialog.setOnDialogButtonClickListener(new SpinListener(activity, 4));

        activity.resultDialog.show();
    }

    @Override
    public void onDialogButtonClick() {
        switch (mode) {
            case 0:
                // Back online, the screen starts again and loads; still offline, the dialog shows
                // again.
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
                activity.internetDialog.dismiss();
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog();
                    activity.recreate();
                } else {
                    Methods.hideProgressDialog();
                    activity.internetDialog.show();
                }
                break;
            default:
                // Only the two network names matched here show an interstitial; any other name
                // just closes the dialog.
                if (activity.adsNetworkName.equalsIgnoreCase("google_ads_manager")) {
                    AdMobManager.showInterstitialAd(activity);
                } else if (activity.adsNetworkName.equalsIgnoreCase("applovin")) {
                    AppLovinManager.showMaxInterstitial(activity);
                }
                activity.resultDialog.dismiss();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Methods.showErrorResponse(activity.TAG, error, activity);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("spins_data");

                // An empty array returns before clear(), so the wheel keeps its previous items.
                if (jsonArray == null || jsonArray.length() == 0) {
                    Methods.showSuccessResponse(activity.TAG, activity.getString(R.string.no_data_found), activity);
                    return;
                }

                activity.wheelItems.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);

                    int id = objJson.getInt("id");
                    String spin_coins = objJson.getString("spin_coins");
                    String spin_color = objJson.getString("spin_color");
                    // A missing id, coins or colour field throws JSONException, which stops the
                    // loop with the list partly refilled and setData never reached.
                    activity.wheelItems.add(new LuckyItem(id, spin_coins + " " + activity.getString(R.string.coins), R.drawable.ic_trophy, Color.parseColor(spin_color)));
                }

                ((LuckyWheelView) activity.binding.luckyWheel).setData(activity.wheelItems);
                ((LuckyWheelView) activity.binding.luckyWheel).setRound(7);
                Methods.checkVpnService(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
