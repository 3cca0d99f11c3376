/*
 * Shows a screen with back and open buttons, a progress bar and a message text, and fetches two
 * JSON documents while it is visible: one gives a rewards link, and the other gives the link the
 * open button launches. Both requests run in parallel on the shared Volley queue under the tag
 * "DagetActivity". Each success, non-success status, parse error or network error sets that
 * request's own loaded flag and calls checkLoadingStatus, which acts only once both flags are
 * true. Back, from the button or the system gesture, returns to MainActivity with HomeFragment
 * chosen, and onDestroy cancels requests still queued under the tag.
 */
package com.welbezo.apkpenghasildana.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import views.ViewFinder;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.google.android.material.button.MaterialButton;

import org.json.JSONException;
import org.json.JSONObject;

public class DagetActivity extends AppCompatActivity {

    public final static int NO_FLAGS = 0;
    /**
     * Holds the required views once onCreate has verified them, and is set to null in onDestroy.
     */
    public DagetViewHolder views;
    /**
     * Each link is read from the "link" field of a successful response; DagetUrl stays null when
     * its request fails or reports another status, which keeps the open button disabled.
     */
    public String RewardsUrl = null;
    public String DagetUrl = null;
    /**
     * Each flag becomes true when its request finishes in any way, so the loading state ends even
     * when a request fails.
     */
    public boolean isRewardsLoaded = false;
    public boolean isDagetLoaded = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so the root can be set as the content view directly; the cast
        // to ConstraintLayout below requires that root type.
        View root = getLayoutInflater().inflate(R.layout.activity_daget, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.btnBack;
        // missingId is advanced just before each lookup, so a failed lookup falls through to the
        // throw with that view's id; for example, if btnOpen is absent, missingId is R.id.btnOpen
        // when the nested ifs end.
        MaterialButton backButton = (MaterialButton) ViewFinder.findChildViewById(R.id.btnBack, root);
        if (backButton != null) {
            missingId = R.id.btnOpen;
            MaterialButton openButton = (MaterialButton) ViewFinder.findChildViewById(R.id.btnOpen, root);
            if (openButton != null) {
                missingId = R.id.dagetImage;
                // dagetImage and dagetText2 are only checked for presence and are not kept in the
                // holder.
                if (ViewFinder.findChildViewById(R.id.dagetImage, root) != null) {
                    missingId = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(R.id.progressBar, root);
                    if (progressBar != null) {
                        ConstraintLayout layout = (ConstraintLayout) root;
                        TextView messageText = (TextView) ViewFinder.findChildViewById(R.id.dagetMessageText, root);
                        if (messageText != null) {
                            if ((TextView) ViewFinder.findChildViewById(R.id.dagetText2, root) != null) {
                                DagetViewHolder binding = new DagetViewHolder();
                                binding.backButton = backButton;
                                binding.openButton = openButton;
                                binding.progressBar = progressBar;
                                binding.messageText = messageText;
                                views = binding;
                                // The content view must be set before setFullScreen and the view
                                // changes that follow.
                                setContentView(layout);

                                // After full screen is applied, the screen starts loading: the
                                // spinner is visible and the open button stays disabled until
                                // checkLoadingStatus runs after both requests.
                                Methods.setFullScreen(this);

                                ((ProgressBar) views.progressBar).setVisibility(View.VISIBLE);
                                ((MaterialButton) views.openButton).setEnabled(false);

                                ((MaterialButton) views.backButton).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToHomeFragment();
                                    }
                                });

                                // Registered with this activity as lifecycle owner; unlike
                                // goToHomeFragment, this path adds no flags to the intent.
                                getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                                    @Override
                                    public void handleOnBackPressed() {
                                        Methods.setData(DagetActivity.this,"fragName","HomeFragment");
                                        Intent intent = new Intent(DagetActivity.this, MainActivity.class);
                                        intent.putExtra("fragmentName","HomeFragment");
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                //get Rewards JSON URL
                                IxdaRexJsonObjRequest jsonRewardsObjReq = new IxdaRexJsonObjRequest(Request.Method.GET,
                                        "https://rating.appsite.example/rewards.json", null,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try{
                                                    // A missing "status" or "link" field throws
                                                    // JSONException, which is handled like a failed
                                                    // request.
                                                    String status = response.getString("status");
                                                    if (status.equals("success")) {
                                                        RewardsUrl = response.getString("link");
                                                        isRewardsLoaded = true;
                                                        checkLoadingStatus();
                                                    } else {
                                                        // A non-success status still counts as finished so
                                                        // the loading state can end; RewardsUrl stays null.
                                                        isRewardsLoaded = true;
                                                        checkLoadingStatus();
                                                    }
                                                } catch (JSONException e){
                                                    isRewardsLoaded = true;
                                                    checkLoadingStatus();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                isRewardsLoaded = true;
                                                checkLoadingStatus();
                                            }
                                        });
                                // Tagging with the activity name lets onDestroy cancel this
                                // request through cancelPendingRequests.
                                AppClass.getInstance().addToRequestQueue(jsonRewardsObjReq, "DagetActivity");


                                //get Daget JSON URL
                                IxdaRexJsonObjRequest jsonObjReq = new IxdaRexJsonObjRequest(Request.Method.GET,
                                        "https://rating.appsite.example/daget.json", null,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try{
                                                    String status = response.getString("status");
                                                    if (status.equals("success")) {
                                                        DagetUrl = response.getString("link");
                                                        isDagetLoaded = true;
                                                        checkLoadingStatus();
                                                    } else {
                                                        isDagetLoaded = true;
                                                        checkLoadingStatus();
                                                        // The flag is set and the status checked before
                                                        // "message" is read; if "message" is missing, the
                                                        // JSONException handler sets the flag again and
                                                        // calls checkLoadingStatus a second time, which only
                                                        // repeats the same UI update.
                                                        Toast.makeText(DagetActivity.this, "Error 1: " + response.getString("message"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e){
                                                    isDagetLoaded = true;
                                                    checkLoadingStatus();
                                                    // Unlike the rewards request, every failure here
                                                    // shows a toast, and without this link the open
                                                    // button stays disabled.
                                                    Toast.makeText(DagetActivity.this, "Error 2:" + e, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                isDagetLoaded = true;
                                                checkLoadingStatus();
                                                Toast.makeText(DagetActivity.this, "Error 3:" + error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                AppClass.getInstance().addToRequestQueue(jsonObjReq, "DagetActivity");

                                ((MaterialButton) views.openButton).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url;

                                        // Reachable only after checkLoadingStatus has enabled the
                                        // button, which requires DagetUrl to be non-null.
                                        url = DagetUrl;

                                        // Appends a fragment route holding the stored user id; for
                                        // example, link L and user id 42 give L + "#/pesan/42".
                                        url = url + "#/pesan/"+Methods.getData(DagetActivity.this, Data.USER_ID);

                                        // Opens the link in a Custom Tab with the app's primary
                                        // colour as toolbar colour and slide animations on entry
                                        // and exit.
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        builder.setToolbarColor(ContextCompat.getColor(DagetActivity.this, R.color.colorPrimary));
                                        builder.setStartAnimations(DagetActivity.this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        builder.setExitAnimations(DagetActivity.this,android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        customTabsIntent.launchUrl(DagetActivity.this,  Uri.parse(url));
                                    }
                                });
                                return;
                            }
                            missingId = R.id.dagetText2;
                        } else {
                            missingId = R.id.dagetMessageText;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns the numeric id into
        // its full resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Called from every completion path of both requests, so the first call sees one flag and does
     * nothing and the second applies the UI update; runOnUiThread keeps the view changes on the
     * main thread whichever thread calls this.
     */
    private void checkLoadingStatus() {
        if (isRewardsLoaded && isDagetLoaded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MaterialButton) views.openButton).setEnabled(DagetUrl != null);
                    ((ProgressBar) views.progressBar).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The target fragment is passed twice, stored under "fragName" through Methods.setData and
     * sent as the "fragmentName" extra. CLEAR_TOP with SINGLE_TOP lets an existing MainActivity in
     * the back stack be reused instead of stacking a new one.
     */
    public final void goToHomeFragment() {
        Methods.setData(this, "fragName", "HomeFragment");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragmentName", "HomeFragment");
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued under the same tag used when they were added.
        AppClass.getInstance().cancelPendingRequests("DagetActivity");
        views = null;
    }
}
