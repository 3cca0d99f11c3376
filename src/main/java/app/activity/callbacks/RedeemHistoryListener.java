/*
 * Parses the redeem history reply. When the status string equals 1, ignoring case, each entry in
 * the data array becomes an item appended to the activity's list, and the adapter then leaves its
 * loading state and redraws. Any other status shows the server message instead. A missing or
 * wrongly typed field stops parsing and is only logged, leaving any items already appended in the
 * list without a redraw.
 */
package app.activity.callbacks;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.RedeemHistoryItem;

public final class RedeemHistoryListener implements Response.Listener {
    private final RedeemHistoryActivity activity;

    public RedeemHistoryListener(RedeemHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("redeem_history_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);

                    RedeemHistoryItem objItem = new RedeemHistoryItem();
                    objItem.amount = objJson.getString("redeem_coins");
                    // The payment method string is stored in the item's id field.
                    objItem.id = objJson.getString("payment_method");
                    objItem.status = objJson.getString("payment_status");
                    objItem.date = objJson.getString("redeem_date");
                    activity.redeemHistoryItems.add(objItem);
                }

                activity.historyAdapter.loading = false;
                activity.historyAdapter.notifyDataSetChanged();
            } else {
                Methods.showSuccessResponse(activity.tag, jsonObject.getString("message"), activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
