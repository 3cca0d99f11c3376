/*
 * Runnable posted to run later; the kind picks one of three unrelated jobs, and target must have
 * the type that kind casts to, or run throws ClassCastException. The two list kinds queue a GET
 * request whose success and error listeners are two instances of the same listener class in mode
 * 2, so both outcomes land in that listener.
 */
package runnables;

import android.view.View;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;

import adapters.PhotoHolder;
import app.activity.callbacks.GameActivityListener;
import app.activity.callbacks.TaskActivityListener;

/**
 * Work posted with a delay; the kind decides the type target is cast to. Kind 4 loads the game
 * list, kind 5 the task list, and any other kind (6) reveals a loaded slider image.
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // Rows go to GameActivityListener's list branch; it is queued under the activity's
                // TAG, so onStop cancels it.
                GameActivity activity = (GameActivity) target;
                IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.GET,
                        "https://backend.example//aapi_files/api_games.php", null,
                        new GameActivityListener(activity, 2), new GameActivityListener(activity, 2));
                // Volley delivers the reply to the listener on the main thread.
                AppClass.getInstance().addToRequestQueue(request, activity.TAG);
                break;
            }
            case 5: {
                TaskActivity activity = (TaskActivity) target;
                // Tagged with the activity's tag field, so cancelling requests by that tag drops
                // this one too.
                IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.GET,
                        "https://backend.example//aapi_files/api_tasks.php", null,
                        new TaskActivityListener(activity, 2), new TaskActivityListener(activity, 2));
                AppClass.getInstance().addToRequestQueue(request, activity.tag);
                break;
            }
            // Any kind other than 4 or 5 lands here, so target must be a PhotoHolder whose binding
            // holds a ShimmerFrameLayout and a RoundedImageView, or the casts throw.
            default: {
                // Same end state as ImageLoadListener.onLoadFailed: shimmer hidden, image shown.
                PhotoHolder holder = (PhotoHolder) target;
                ((ShimmerFrameLayout) holder.binding.shimmer).stopShimmer();
                ((ShimmerFrameLayout) holder.binding.shimmer).setVisibility(View.GONE);
                ((RoundedImageView) holder.binding.image).setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
