/*
 * On a response whose status is "1", looks up the ten ImageViews with ids user1 to user10 in the
 * fragment's view by name. It then loads each listed user's picture with Glide into the slot
 * matching that user's rank. Any other status does nothing.
 */
package app.fragments.listeners;

import android.widget.ImageView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Loads user photos for the top-10 leaderboard.
public final class LeaderboardPhotoLoader implements Response.Listener {
    public final LeaderboardFragment fragment;

    public LeaderboardPhotoLoader(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            if (json.getString("status").equalsIgnoreCase("1")) {
                ImageView[] userImages = new ImageView[10];
                int i = 0;
                // Ids are resolved by resource name at runtime: slot 0 becomes "user1" and slot 9
                // becomes "user10".
                for (int slot = 0; slot < 10; slot++) {
                    LeaderboardFragment fragment = this.fragment;
                    String idName = "user" + (slot + 1);
                    int identifier = fragment.getResources().getIdentifier(idName, "id", fragment.getContext().getPackageName());
                    userImages[slot] = fragment.getView().findViewById(identifier);
                }
                JSONArray jsonArray = json.getJSONArray("leaderboard");
                // The loop stops at the smaller of 10 and the array length. A four-entry
                // leaderboard fills user1 to user4 and leaves the other views untouched, and any
                // entries after the tenth are ignored.
                while (i < 10 && i < jsonArray.length()) {
                    // The first-ranked picture is requested at 256x256 and the rest at 128x128,
                    // each showing the placeholder while it loads.
                    if (i == 0) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        String picture = user.getString("user_picture");
                        Glide.with(this.fragment.requireContext()).load(picture).override(256, 256).placeholder(R.drawable.img_placeholder).into(userImages[i]);
                    } else {
                        JSONObject user = jsonArray.getJSONObject(i);
                        String picture = user.getString("user_picture");
                        Glide.with(this.fragment.requireContext()).load(picture).override(128, 128).placeholder(R.drawable.img_placeholder).into(userImages[i]);
                    }
                    i++;
                }
            }
        } catch (JSONException e) {
            // A JSONException skips the remaining slots, and pictures already requested keep
            // loading.
            e.printStackTrace();
        }
    }
}
