/* Stand-in for Google Sign-In: the sign-in entry point; no Google server is reached. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Sign-in runs as an activity of its own; the host answers the sign-in intent with an activity
 * result whose data holds EXTRA_ID_TOKEN. Without it (or without data) sign-in counts as
 * cancelled.
 */
public final class GoogleSignIn {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Class name of the sign-in activity the intent names. */
    public static final String SIGN_IN_ACTIVITY = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    /** Result extra: the account's id token. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** Status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    /**
     * The options are ignored here, so a token comes back even if none was requested, while the
     * library builds the client from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
