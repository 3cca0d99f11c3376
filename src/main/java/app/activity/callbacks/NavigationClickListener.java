/*
 * Click handler that opens another screen from the mission screen, using the held activity as the
 * launch context: mode 0 starts the game screen and every other mode starts the task screen.
 */
package app.activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;

public final class NavigationClickListener implements View.OnClickListener {

    private final int mode;
    private final NotifDagetMisiKhususActivity activity; // Using this as Context

    public NavigationClickListener(NotifDagetMisiKhususActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity; // Using activity as Context
    }

    @Override
    public void onClick(final View view) {
        // Any mode other than 0, including negative values, falls through to the task screen.
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, GameActivity.class));
                break;
            default:
                activity.startActivity(new Intent(activity, TaskActivity.class));
                break;
        }
    }
}
