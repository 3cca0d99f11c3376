/*
 * Receives the map from permission name to granted flag for a multi-permission request. It either
 * continues with onGranted or shows a dialog that can lead to the settings page.
 */
package app.ads;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.Map;

import app.wrapper.TaggedWrapper;

/**
 * Result of a runtime permission request. When every permission was granted onGranted runs;
 * otherwise message is shown, and its Settings button goes to TaggedWrapper with flag as tag,
 * which opens the app's settings page.
 */
public final class PermissionCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final Runnable onGranted;
    public final Activity activity;
    public final String message;
    public final int flag;

    public PermissionCallback(Runnable onGranted, Activity activity, String message, int flag) {
        this.onGranted = onGranted;
        this.activity = activity;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        // An empty result map has no false value, so it counts as all granted and onGranted runs.
        if (!result.containsValue(false)) {
            onGranted.run();
            return;
        }
        // The dialog shows message with Cancel and Settings buttons; the other arguments are
        // fixed.
        SantaCustomDialog dialog = new SantaCustomDialog(activity, "normal", 1000, R.drawable.logo, message, "", "0",
                "Cancel", "Settings", "null", "null");
        dialog.setOnDialogButtonClickListener(new TaggedWrapper(activity, flag));
        dialog.show();
    }
}
