/*
 * Turns a leaderboard response into LeaderItem entries appended to the fragment's entries list. It
 * then clears the adapter's loading flag and refreshes the adapter. When the status is not "1",
 * the server's message is shown instead.
 */
package app.fragments.listeners;

import adapters.MultiTypeAdapter;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import models.LeaderItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parses leaderboard JSON into holder items.
public final class LeaderboardResponseListener implements Response.Listener {
    public final LeaderboardFragment fragment;

    public LeaderboardResponseListener(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            String status = json.getString("status");
            boolean haveLeaderboard = status.equalsIgnoreCase("1");
            LeaderboardFragment fragment = this.fragment;
            if (haveLeaderboard) {
                JSONArray jsonArray = json.getJSONArray("leaderboard");
                // Entries are appended in array order without clearing the list, so a second
                // successful response adds the same users again after the first set.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentitem = jsonArray.getJSONObject(i);
                    // All three fields are read as strings, so coins stay as text. A missing key
                    // throws JSONException: items already added stay in the list, but the adapter
                    // is not notified and loading stays true.
                    String userPic = currentitem.getString("user_picture");
                    String userName = currentitem.getString("user_name");
                    String userCoins = currentitem.getString("user_coins");
                    LeaderItem leaderItem = new LeaderItem();
                    leaderItem.imageUrl = userPic;
                    leaderItem.name = userName;
                    leaderItem.score = userCoins;
                    fragment.entries.add(leaderItem);
                }
                MultiTypeAdapter adapter = fragment.adapter;
                // Loading is cleared before notifyDataSetChanged, so the redraw already sees the
                // flag as false.
                adapter.loading = false;
                adapter.notifyDataSetChanged();
            } else {
                Methods.showSuccessResponse(fragment.tag, json.getString("message"), fragment.getContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
