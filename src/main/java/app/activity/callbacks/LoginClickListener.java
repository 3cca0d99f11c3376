/*
 * Handles two login-screen taps chosen by kind. Kind 0 moves on to MainActivity, finishes the
 * login screen and dismisses the dialog passed as payload. Any other kind reads a referral code
 * from the dialog binding's input and posts it through Volley together with the stored user id.
 * ReferResponseListener and ReferErrorListener handle the reply.
 */
package app.activity.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.binding.CustomDialogSendReferBinding;
import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.LoginActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;
    private final Object payload;
    private final int kind;

    public LoginClickListener(LoginActivity loginActivity, Object payload, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // For kind 0 the payload must be a Dialog, or the cast throws ClassCastException.
                Dialog dialog = (Dialog) this.payload;
                Methods.gotoNextActivity(loginActivity, MainActivity.class);
                loginActivity.finish();
                dialog.dismiss();
                return;
            }
            // Any other kind expects a dialog binding whose input field is an EditText. Any other
            // payload type throws ClassCastException.
            default: {
                CustomDialogSendReferBinding binding = (CustomDialogSendReferBinding) this.payload;
                EditText input = (EditText) binding.input;
                // An empty field shows a toast and sends nothing.
                if (input.getText().length() > 0 && !input.getText().toString().equals("")) {
                    String referralCode = input.getText().toString();
                    JSONObject body = new JSONObject();
                    try {
                        // If a put fails, the error is printed and the request is still sent with
                        // whichever fields were added.
                        body.put("uid", Methods.getData(loginActivity, Data.USER_ID));
                        body.put("urw", referralCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.POST,
                            "https://server.api.example//aapi_files/api_refer.php", body,
                            new ReferResponseListener(loginActivity), new ReferErrorListener(loginActivity));
                    AppClass.getInstance().addToRequestQueue(request, loginActivity.tag);
                } else {
                    Toast.makeText(loginActivity, loginActivity.getString(R.string.toast_enter_referral_code), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
