/*
 * One listener class serves several buttons, telling them apart by the kind given at construction;
 * the kind must match the object passed as target, or the cast in onClick throws.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.welbezo.apkpenghasildana.activities.LoginActivity;

/**
 * Click handler of a screen's button; the kind decides the type target is cast to. Kind 4 starts
 * Google sign-in on the login screen; any other kind (5, 6 and 7, the header back buttons) acts
 * as the back key of its screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 4 has its own case; any unknown kind falls to the back-key branch, so target
        // must then be an Activity.
        switch (kind) {
            case 4: {
                // The result goes to LoginGoogleSignInListener through signInLauncher.
                LoginActivity activity = (LoginActivity) target;
                activity.signInLauncher.launch(activity.googleSignInClient.getSignInIntent());
                break;
            }
            default: {
                ((Activity) target).onBackPressed();
                break;
            }
        }
    }
}
