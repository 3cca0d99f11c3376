/*
 * One callback object shared by several screens. The constructor's kind fixes which branch runs
 * and what target is cast to, so a wrong pairing fails with a ClassCastException on first use.
 * Dialog clicks arrive through onDialogButtonClick; Volley replies arrive through onResponse,
 * which needs a TransactionsActivity target.
 */
package app.listeners;

import android.app.Activity;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.OnDialogButtonClickListener;
import models.RankItem;

/**
 * Dialog button and reply callback of several screens; the kind decides the type target is cast
 * to. As a dialog callback, 2 and 3 retry the network on the claim and mission screens, and any
 * other kind (1 on the exit dialog, 6 on the VPN dialog) closes the app. As a reply listener, kind
 * 4 fills the transactions list.
 */
public final class ActivityClickListener implements OnDialogButtonClickListener, Response.Listener {
    public final Object target;
    public final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDialogButtonClick() {
        // Kinds 2 and 3 differ only in the activity class and in which dialog field they toggle.
        switch (kind) {
            case 2: {
                NotifDagetActivity activity = (NotifDagetActivity) target;
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
                // Dismissed first so the offline branch can show the same dialog again; when
                // connected it stays closed and this method does nothing more.
                activity.dialog.dismiss();
                // Still offline, the dialog shows again.
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog();
                } else {
                    Methods.hideProgressDialog();
                    activity.dialog.show();
                }
                break;
            }
            case 3: {
                NotifDagetMisiKhususActivity activity = (NotifDagetMisiKhususActivity) target;
                Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
                activity.internetDialog.dismiss();
                if (Methods.isNetworkConnected(activity)) {
                    Methods.hideProgressDialog();
                } else {
                    Methods.hideProgressDialog();
                    activity.internetDialog.show();
                }
                break;
            }
            // Every kind other than 2 and 3 ends here, and target must then be an Activity.
            default: {
                // Closes this activity and those below it in the task.
                ((Activity) target).finishAffinity();
                break;
            }
        }
    }

    /**
     * Appends each trans_data row to the activity's items; a status other than "1" shows the
     * server's message instead.
     */
    @Override
    public void onResponse(Object response) {
        // Both casts assume a TransactionsActivity target and a JSONObject reply from Volley.
        TransactionsActivity activity = (TransactionsActivity) target;
        JSONObject jsonObject = (JSONObject) response;
        try {
            // Only exactly "1" passes. A status of "0" with message "No data" sends that message
            // to showSuccessResponse under the activity's tag.
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("trans_data");
                // Rows are appended to whatever items already holds, so a second reply adds to the
                // list instead of replacing it. An empty array adds nothing but still clears the
                // loading flag.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);

                    RankItem item = new RankItem();
                    // A missing title, value or subtitle throws JSONException. Rows added before
                    // it stay in items, but the flag reset and the refresh below are skipped.
                    item.title = objJson.getString("title");
                    item.value = objJson.getString("value");
                    item.subtitle = objJson.getString("subtitle");
                    activity.items.add(item);
                }

                // Cleared only after every row is in; then a full notifyDataSetChanged redraws the
                // list.
                activity.adapter.loading = false;
                activity.adapter.notifyDataSetChanged();
            } else {
                Methods.showSuccessResponse(activity.tag, jsonObject.getString("message"), activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
