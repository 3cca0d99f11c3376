/* Stand-in for Google Sign-In: the sign-in client; no Google server is reached. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Gives the intent that starts sign-in. The activity it names does not exist: the host answers
 * it with an activity result whose data carries the GoogleSignIn extras.
 */
public final class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).setClassName(activity, GoogleSignIn.SIGN_IN_ACTIVITY);
    }
}
