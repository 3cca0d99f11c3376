/*
 * Volley error listener that passes leaderboard request failures to Methods.showErrorResponse with
 * the fragment's tag and current context.
 */
package app.fragments.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

// Reports leaderboard Volley errors through the shared methods util.

public final class LeaderboardErrorLogger implements Response.ErrorListener {
    public final LeaderboardFragment fragment;

    public LeaderboardErrorLogger(LeaderboardFragment leaderboardFragment) {
        this.fragment = leaderboardFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The tag and context are read when the error arrives. getContext() returns null once the
        // fragment is detached, and that null is passed on as is.
        LeaderboardFragment fragment = this.fragment;
        Methods.showErrorResponse(fragment.tag, volleyError, fragment.getContext());
    }
}
