/*
 * Handles the Google sign-in activity result for the login screen and the retry button of its
 * offline dialog. A successful sign-in passes the account's ID token to registerUser when the
 * network is up; otherwise a toast appears and the dialog is shown. The dialog's button re-checks
 * the connection and shows the dialog again while still offline.
 */
package app.activity.callbacks;

import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ads.OnDialogButtonClickListener;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class LoginGoogleSignInListener implements ActivityResultCallback, OnDialogButtonClickListener {

    public final LoginActivity activity;

    public LoginGoogleSignInListener(final LoginActivity activity) {
        this.activity = activity;
    }

    // Hasil login Google: daftarkan pengguna dengan ID token jika jaringan tersedia
    @Override
    public void onActivityResult(final Object result) {
        // GoogleSignIn turns the result intent into a task; getResult with ApiException.class
        // throws that exception when the sign-in failed or was cancelled.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(((ActivityResult) result).getData());
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // getIdToken returns null when the sign-in options did not request an ID token;
            // registerUser receives whatever is here.
            String id_token = account.getIdToken();
            if (Methods.isNetworkConnected(activity)) {
                activity.registerUser(id_token);
            } else {
                Toast.makeText(activity, R.string.connection_not_available, Toast.LENGTH_SHORT).show();
                activity.dialog.show();
            }
        } catch (ApiException e) {
            // A failed sign-in is only logged with its status code; the user sees no message.
            Log.w(activity.tag, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    @Override
    public void onDialogButtonClick() {
        Methods.showProgressDialog(activity, activity.getString(R.string.please_wait));
        // Once back online the dialog simply stays closed; nothing here starts the sign-in again.
        activity.dialog.dismiss();
        // Still offline, the dialog shows again.
        if (Methods.isNetworkConnected(activity)) {
            Methods.hideProgressDialog();
        } else {
            Methods.hideProgressDialog();
            activity.dialog.show();
        }
    }
}
