/*
 * Volley response handler for a JSON reply about the user's coins and spins. When status equals
 * "1", ignoring case, it stores user_coins and shows it in the coins view if one is given. It also
 * stores available_spin and shows it, but only when a spin view is given. After that, for any
 * status, it shows the message field under the given title. A missing status prints the stack
 * trace and stops before anything is shown.
 */
package app.ads;

import android.content.Context;
import android.widget.TextView;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataResponseListener implements Response.Listener {
    public final Context context;
    public final TextView spinView;
    public final TextView coinsView;
    public final String title;

    public UserDataResponseListener(Context context, TextView spinView, TextView coinsView, String title) {
        this.context = context;
        this.spinView = spinView;
        this.coinsView = coinsView;
        this.title = title;
    }

    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        boolean success;
        try {
            success = json.getString("status").equalsIgnoreCase("1");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Context ctx = this.context;
        String title = this.title;
        try {
            if (success) {
                Methods.setData(ctx, Data.USER_COINS, json.getString("user_coins"));

                TextView spinView = this.spinView;
                if (spinView != null) {
                    Methods.setData(ctx, Data.AVAILABLE_SPIN, json.getString("available_spin"));
                    // Example: with available_spin "5", the view shows 5, a space, then the spins
                    // label.
                    spinView.setText(json.getString("available_spin") + " " + ctx.getString(R.string.txt_spins));
                }
                TextView coinsView = this.coinsView;
                if (coinsView != null) {
                    coinsView.setText(json.getString("user_coins"));
                }
            }
            // This runs for failure statuses too. A missing key in the success branch throws
            // before this line, so no message is shown then.
            Methods.showSuccessResponse(title, json.getString("message"), ctx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
