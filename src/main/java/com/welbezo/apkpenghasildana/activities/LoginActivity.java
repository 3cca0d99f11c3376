/*
 * Runs the sign-in screen. onCreate inflates the layout, requests runtime permissions, builds a
 * network-error dialog and a Google sign-in client that asks for an ID token and the email, and
 * wires the sign-in button. The activity passes itself to every callback object it creates: the
 * sign-in result listener, the permission callbacks, the click listeners and the Volley response
 * and error listeners. registerUser posts the ID token, device id and stored user token to the
 * register endpoint, and saveUserData copies the returned user fields into stored data.
 * showReferralDialog shows a dialog that cannot be dismissed, for entering a referral code.
 * Register requests carry tag so that onStop can cancel any that are still pending.
 */
package com.welbezo.apkpenghasildana.activities;

import app.activity.callbacks.LoginClickListener;
import app.activity.callbacks.LoginErrorListener;
import app.activity.callbacks.LoginGoogleSignInListener;
import app.activity.callbacks.LoginResponseListener;
import app.activity.callbacks.StartupTask;
import app.ads.PermissionCallback;
import app.binding.CustomDialogSendReferBinding;
import app.init.InitHelper;
import app.keyset.KeysetWrapper;
import listeners.ClickListener;
import views.ViewFinder;
import app.wrapper.TaggedWrapper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Holds the root layout and the sign-in button. Its payload is cast back to AppCompatButton
     * when the click listener is attached, and onDestroy nulls it so the views are not kept.
     */
    public TaggedWrapper binding;
    public SantaCustomDialog dialog;
    public GoogleSignInClient googleSignInClient;

    /**
     * Used as the Volley request tag in registerUser, and again in onStop to cancel whatever is
     * still queued under it.
     */
    public final String tag = LoginActivity.class.getSimpleName();

    // Daftarkan launcher di sini
    public final ActivityResultLauncher signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new LoginGoogleSignInListener(this));

    /**
     * Passed as the last argument to both PermissionCallback instances.
     */
    public static final int EMPTY_FLAG = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);

        // id always holds the view being looked up, so the exception at the end can name the view
        // that is missing.
        int id = R.id.btnSignIn;
        AppCompatButton btnSignIn = (AppCompatButton) ViewFinder.findChildViewById(R.id.btnSignIn, root);
        if (btnSignIn != null) {
            // The layout's top view must be a LinearLayout, or this cast throws
            // ClassCastException.
            this.binding = new TaggedWrapper((LinearLayout) root, btnSignIn);

            setContentView(root);

            Methods.setFullScreen(LoginActivity.this);

            // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu) on, so older
            // devices skip this request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] permissions = new String[]{
                        "android.permission.POST_NOTIFICATIONS"
                };

                // The launcher is registered inside onCreate because AndroidX throws
                // IllegalStateException if registerForActivityResult is called after the activity
                // reaches STARTED.
                ActivityResultLauncher permissionLauncher = registerForActivityResult(
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new PermissionCallback(
                                new StartupTask(0),
                                this,
                                "This permission is required for getting the coins credit notification. Please grant the permissions in the app settings. Otherwise you can't get coins credit notification.",
                                EMPTY_FLAG
                        )
                );

                // On API 33 and up this request is launched immediately, and the phone-state
                // request below follows it.
                permissionLauncher.launch(permissions);
            }

            String[] permissions = new String[]{
                    "android.permission.READ_PHONE_STATE"
            };

            // The phone-state request is made on every API level, with its own callback and
            // message.
            ActivityResultLauncher permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new PermissionCallback(
                            new StartupTask(0),
                            this,
                            "This permission is required. Please grant the permissions in the app settings. Otherwise you can't register and use this app.",
                            EMPTY_FLAG
                    )
            );

            permissionLauncher.launch(permissions);

            String type = "internet";
            int imageResId = R.drawable.ic_no_internet;
            String title = getString(R.string.network_error);
            String message = getString(R.string.network_msg);
            String extra = "100";
            String buttonName = "Cancel";
            String buttonNeg = "Retry";
            String mainBtnText = "Enter Referral Code";
            String extraData = "null";

            // The dialog is only built here and is not shown. Other code holding the activity can
            // reach it through the public field.
            this.dialog = new SantaCustomDialog(
                    this,
                    type,
                    1000,
                    imageResId,
                    title,
                    message,
                    extra,
                    buttonName,
                    buttonNeg,
                    mainBtnText,
                    extraData
            );

            // The dialog's button clicks go to a LoginGoogleSignInListener, the same class that
            // receives the sign-in activity result.
            this.dialog.setOnDialogButtonClickListener(new LoginGoogleSignInListener(LoginActivity.this));

            // requestIdToken with the web client id makes the signed-in account carry an ID token,
            // and requestEmail adds the email address to it.
            this.googleSignInClient = GoogleSignIn.getClient(
                    this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.web_client_id))
                            .requestEmail()
                            .build()
            );


            ((AppCompatButton) this.binding.payload)
                    .setOnClickListener(
                            new ClickListener(this, 4));

            // Any exception thrown while building or starting InitHelper is swallowed, so the
            // login screen still comes up.
            try {
                InitHelper initHelper = new InitHelper(this);

                KeysetWrapper task = new KeysetWrapper(this, initHelper, 7);

                initHelper.start(task);
            } catch (Exception ignored) {
            }
        } else {
            // getResourceName turns the numeric id into its package:type/name form for the error
            // message.
            String resIdKey = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resIdKey));
        }


    }

    /**
     * A static helper that takes the activity explicitly. It throws NullPointerException if any
     * view it requires is absent from the inflated layout.
     */
    public static void showReferralDialog(final LoginActivity activity) {
        final var dialog = new Dialog(activity);
        View view = dialog.getLayoutInflater().inflate(R.layout.custom_dialog_send_refer, null, false);

        // Every view of the layout is required; the first missing one is reported
        int id = R.id.llSend;
        LinearLayout llSend = (LinearLayout) ViewFinder.findChildViewById(R.id.llSend, view);
        if (llSend != null) {
            id = R.id.tvSend;
            if (ViewFinder.findChildViewById(R.id.tvSend, view) != null) {
                id = R.id.llSkip;
                LinearLayout llSkip = (LinearLayout) ViewFinder.findChildViewById(R.id.llSkip, view);
                if (llSkip != null) {
                    id = R.id.tvSkip;
                    if (ViewFinder.findChildViewById(R.id.tvSkip, view) != null) {
                        id = R.id.llButtons;
                        if (ViewFinder.findChildViewById(R.id.llButtons, view) != null) {
                            id = R.id.tvReferTitle;
                            if (ViewFinder.findChildViewById(R.id.tvReferTitle, view) != null) {
                                id = R.id.edtRefCode;
                                EditText edtRefCode = (EditText) ViewFinder.findChildViewById(R.id.edtRefCode, view);
                                if (edtRefCode != null) {
                                    id = R.id.imgRefer;
                                    if (ViewFinder.findChildViewById(R.id.imgRefer, view) != null) {
                                        id = R.id.tvReferMessage;
                                        if (ViewFinder.findChildViewById(R.id.tvReferMessage, view) != null) {
                                            id = R.id.llRefCode;
                                            if (ViewFinder.findChildViewById(R.id.llRefCode, view) != null) {
                                                // The layout's root must be a RelativeLayout for
                                                // this cast to succeed.
                                                RelativeLayout dialogRoot = (RelativeLayout) view;
                                                var binding = new CustomDialogSendReferBinding(dialogRoot, llSend,
                                                        llSkip, edtRefCode);
                                                dialog.setContentView(dialogRoot);
                                                // Back presses and outside touches do nothing, so
                                                // the dialog closes only through the Skip or Send
                                                // listeners.
                                                dialog.setCancelable(false);
                                                dialog.setCanceledOnTouchOutside(false);

                                                //noinspection ConstantConditions
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                // The animation style is set on the window's live
                                                // attributes before they are copied into lp, so the
                                                // copy keeps it.
                                                dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
                                                // lp copies the current attributes so that only the
                                                // width changes. For example, a 1080-pixel-wide
                                                // display gives a width of 972.
                                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                                lp.copyFrom(dialog.getWindow().getAttributes());
                                                lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                                                dialog.getWindow().setAttributes(lp);

                                                // The default code, used only when nothing is
                                                // already stored under PENDING_REF_CODE.
                                                String code = "MUA8ZTJV";

                                                // Prefill kode dari SharedPref kalau ada
                                                try {
                                                    // A stored non-blank code wins. A missing or blank
                                                    // one is replaced by the default, which is also
                                                    // written back, so later calls read the stored copy.
                                                    String pending = Methods.getData(activity, "PENDING_REF_CODE");
                                                    if (pending == null || pending.trim().isEmpty()) {
                                                        pending = code;
                                                        Methods.setData(activity, "PENDING_REF_CODE", code);
                                                    }
                                                    edtRefCode.setText(pending);
                                                    // Puts the cursor after the last character of the
                                                    // prefilled code.
                                                    edtRefCode.setSelection(edtRefCode.getText().length());
                                                } catch (Exception ignored) {}

                                                ((LinearLayout) binding.llSkip).setOnClickListener(new LoginClickListener(activity, dialog, 0));

                                                ((LinearLayout) binding.llSend).setOnClickListener(new LoginClickListener(activity, binding, 1));

                                                // Shown only after the content, window attributes
                                                // and listeners are in place.
                                                dialog.show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. id then holds the resource id of
        // that failed lookup.
        String resIdKey = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resIdKey));
    }

    /**
     * Builds the POST body. A JSONException is only printed, and the request is still sent with
     * whatever fields were put before the failure.
     */
    public final void registerUser(String id_token) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("id_token", id_token);
            parameters.put("user_device_id", Methods.getUserDeviceId(this));
            parameters.put("user_token", Methods.getData(this, Data.USER_TOKEN));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both listeners receive this activity, so it handles the server reply and any network
        // error.
        final var registerRequest = new IxdaRexJsonObjRequest(
                        Request.Method.POST,
                        "https://server.rewardapp.example//aapi_files/api_register.php",
                        parameters,
                        new LoginResponseListener(LoginActivity.this),
                        new LoginErrorListener(LoginActivity.this)
                );
        // The request is queued under tag, so if the screen stops before the reply arrives, onStop
        // removes it.
        AppClass.getInstance().addToRequestQueue(registerRequest, tag);
    }

    /**
     * Each field is read with getString and trimmed. getString throws on a missing key, so fields
     * before that key are saved and the rest are skipped. For example, if user_email is missing,
     * the id, picture and name are stored, and blocked, coins and the fields after them are not.
     */
    public static void saveUserData(LoginActivity activity, JSONObject userData) {
        try {
            Methods.setData(activity, Data.USER_ID, userData.getString("user_id").trim());
            Methods.setData(activity, Data.USER_PROFILE, userData.getString("user_picture").trim());
            Methods.setData(activity, Data.USER_NAME, userData.getString("user_name").trim());
            Methods.setData(activity, Data.USER_EMAIL, userData.getString("user_email").trim());
            Methods.setData(activity, Data.USER_BLOCKED, userData.getString("user_blocked").trim());
            Methods.setData(activity, Data.USER_REFERRAL_CODE, userData.getString("user_refer_code").trim());
            Methods.setData(activity, Data.USER_TOTAL_REFERRAL,userData.getString("user_total_refer").trim());
            Methods.setData(activity, Data.USER_COINS, userData.getString("user_coins").trim());
            Methods.setData(activity, Data.AVAILABLE_SPIN, userData.getString("available_spin").trim());
            Methods.setData(activity, Data.USER_COUNTRY_CODE, userData.getString("user_country").trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the view references once the activity is destroyed.
        this.binding = null;

    }

    @Override
    public final void onRestart() {
        super.onRestart();

    }

    @Override
    public final void onStop() {
        // Leaving the screen cancels any register request still pending under tag, so its
        // listeners are not called afterwards.
        super.onStop();
        //noinspection ConstantConditions
        AppClass.getInstance().cancelPendingRequests(tag);

    }

}
