/*
 * Performs one of ten small deferred jobs, picked by an integer code given at construction and
 * applied to a single target object. Cases 1 and 4 are countdown ticks that re-post this same
 * runnable every second while time remains. Cases 2, 5, 8 and 9 queue backend JSON requests whose
 * results are handled by listener objects built around the target. The other cases open this app's
 * store page, grow an adapter's list, move a pager forward, or show the keyboard. The target's
 * runtime class must match the code, because each branch casts it without a check.
 */
package app.tasks;

import adapters.PhotoAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import app.activity.callbacks.RedeemHistoryErrorListener;
import app.activity.callbacks.RedeemHistoryListener;
import app.activity.callbacks.SplashSettingsListener;
import app.activity.callbacks.TransactionsErrorListener;
import app.fragments.listeners.LeaderboardErrorToast;
import app.fragments.listeners.LeaderboardResponseListener;
import app.fragments.listeners.RedeemResponseListener;
import app.listeners.ActivityClickListener;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.RedeemHistoryActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.fragments.LeaderboardFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs one of several deferred actions on {@link #target}, chosen by {@link #action}. */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 1 to 9 each have a case, and any other value falls to
     * the default, which casts target to View.
     */
    public final int action;
    public final Object target;

    /**
     * Nothing is checked here, so a target whose type does not fit the action fails only when
     * run() casts it.
     */
    public TaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case ends with return, so exactly one branch runs per call.
        switch (this.action) {
            case 1:
                GameActivity gameActivity = (GameActivity) this.target;
                // The count drops before the check, so a timer starting at 3 runs three ticks: it
                // re-posts at 2 and at 1, then shows the toast at 0.
                gameActivity.timeLeft = gameActivity.timeLeft - 1;
                if (gameActivity.timeLeft > 0) {
                    // Re-posting this instance keeps a single runnable driving the countdown; an
                    // outside caller must post it the first time.
                    gameActivity.timerHandler.postDelayed(this, 1000L);
                    Log.d("timeLeft", "Time left: " + gameActivity.timeLeft);
                } else {
                    Toast.makeText(gameActivity, R.string.timer_finished, Toast.LENGTH_SHORT).show();
                    Log.d(gameActivity.TAG, "Timer is finished: " + gameActivity.timeLeft);
                }
                return;
            case 2:
                RedeemHistoryActivity redeemHistoryActivity = (RedeemHistoryActivity) this.target;
                JSONObject historyBody = new JSONObject();
                // A failed put is only logged, and the request is still sent with whatever the
                // body holds.
                try {
                    historyBody.put("uid", Methods.getData(redeemHistoryActivity, Data.USER_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IxdaRexJsonObjRequest historyRequest = new IxdaRexJsonObjRequest(Request.Method.POST, "https://backend.example//aapi_files/api_redeem_history.php", historyBody, new RedeemHistoryListener(redeemHistoryActivity), new RedeemHistoryErrorListener(redeemHistoryActivity));
                // The request is queued with the activity's tag, and RedeemHistoryListener and
                // RedeemHistoryErrorListener receive the outcome.
                AppClass.getInstance().addToRequestQueue(historyRequest, redeemHistoryActivity.tag);
                return;
            case 3:
                // The progress dialog is hidden before leaving, so it does not stay on screen
                // while the store page opens.
                Methods.hideProgressDialog();
                SplashSettingsListener splashSettingsListener = (SplashSettingsListener) this.target;
                // The store URL is built from this app's own package name, so it always points at
                // the installed app's listing.
                splashSettingsListener.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + splashSettingsListener.activity.getPackageName())));
                // finishAffinity closes the splash activity and the activities below it that share
                // its affinity, leaving only the store page.
                splashSettingsListener.activity.finishAffinity();
                return;
            case 4:
                TaskActivity taskActivity = (TaskActivity) this.target;
                // This countdown works the same way as case 1, but uses the task screen's
                // remainingSeconds and handler.
                taskActivity.remainingSeconds = taskActivity.remainingSeconds - 1;
                if (taskActivity.remainingSeconds > 0) {
                    taskActivity.handler.postDelayed(this, 1000L);
                    Log.d("timeLeft", "Time left: " + taskActivity.remainingSeconds);
                } else {
                    Toast.makeText(taskActivity, R.string.timer_finished, Toast.LENGTH_SHORT).show();
                    Log.d(taskActivity.tag, "Timer is finished: " + taskActivity.remainingSeconds);
                }
                return;
            case 5:
                TransactionsActivity transactionsActivity = (TransactionsActivity) this.target;
                JSONObject transactionsBody = new JSONObject();
                try {
                    transactionsBody.put("uid", Methods.getData(transactionsActivity, Data.USER_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success goes to ActivityClickListener with code 4 and errors go to
                // TransactionsErrorListener, both holding the activity.
                IxdaRexJsonObjRequest transactionsRequest = new IxdaRexJsonObjRequest(Request.Method.POST, "https://backend.example//aapi_files/api_trans.php", transactionsBody, new ActivityClickListener(transactionsActivity, 4), new TransactionsErrorListener(transactionsActivity));
                AppClass.getInstance().addToRequestQueue(transactionsRequest, transactionsActivity.tag);
                return;
            case 6:
                PhotoAdapter photoAdapter = (PhotoAdapter) this.target;
                List list = photoAdapter.items;
                // The list's current contents are added to its end, so a list of 5 items becomes
                // 10.
                list.addAll(list);
                // notifyDataSetChanged makes the adapter re-bind all rows, since no positional
                // change is reported.
                photoAdapter.notifyDataSetChanged();
                return;
            case 7:
                ViewPager2 viewPager2 = (ViewPager2) ((HomeFragment) this.target).binding.pager;
                // The page moves forward by one from wherever the pager currently is.
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                return;
            case 8:
                LeaderboardFragment leaderboardFragment = (LeaderboardFragment) this.target;
                // This GET request sends no body, so null is passed in place of a JSON object.
                IxdaRexJsonObjRequest leaderboardRequest = new IxdaRexJsonObjRequest(Request.Method.GET, "https://backend.example//aapi_files/api_leaderboard_all.php", null, new LeaderboardResponseListener(leaderboardFragment), new LeaderboardErrorToast(leaderboardFragment));
                leaderboardFragment.getContext();
                AppClass.getInstance().addToRequestQueue(leaderboardRequest, leaderboardFragment.tag);
                return;
            case 9:
                RedeemFragment redeemFragment = (RedeemFragment) this.target;
                // RedeemResponseListener is created twice here, once as the response listener and
                // once as the error listener.
                IxdaRexJsonObjRequest storeRequest = new IxdaRexJsonObjRequest(Request.Method.GET, "https://backend.example//aapi_files/api_redeem_store.php", null, new RedeemResponseListener(redeemFragment), new RedeemResponseListener(redeemFragment));
                redeemFragment.getContext();
                // The request is queued with the fragment's tag.
                AppClass.getInstance().addToRequestQueue(storeRequest, redeemFragment.tag);
                return;
            default:
                // Requests the soft keyboard for this view.
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
