/*
 * Two logging callbacks in one class: onResponse prints the status and message of a Volley JSON
 * reply, and onComplete prints whether a Play services task succeeded.
 */
package callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the outcome of posting a new push token under "checkToken": kind 5 is the reply of the
 * token request, kind 4 the completion of the "all" topic subscription. Each kind is used only
 * through its own interface, so the kind itself is not needed.
 */
public final class TokenResponseListener implements Response.Listener, OnCompleteListener<Void> {

    public TokenResponseListener(int kind) {
    }

    @Override
    public void onResponse(Object response) {
        // The reply must be a JSONObject. If status or message is absent, the JSONException is
        // printed instead and nothing goes to checkToken.
        JSONObject jsonObject = (JSONObject) response;
        try {
            Log.d("checkToken", jsonObject.getString("status") + ": " + jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("checkToken", "Subscribe to topic all: " + (task.isSuccessful() ? "done" : "failed"));
    }
}
