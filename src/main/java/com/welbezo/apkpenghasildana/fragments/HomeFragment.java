/*
 * Home screen fragment. onCreateView inflates and checks the layout and uploads a new messaging
 * token when flagged. It then fills the profile header and requests slider items into a ViewPager2
 * carousel, showing an internet dialog when offline, and requests reward settings. Network replies
 * go to separate callback objects built with this fragment, often with an integer argument. The
 * lifecycle keeps the order: auto-scroll is posted in onResume and removed in onPause, requests
 * tagged with tag are cancelled in onStop, and binding is cleared in onDestroy.
 */
package com.welbezo.apkpenghasildana.fragments;

import callbacks.TokenResponseListener;

import layouts.HomeLayoutBinding;

import databinding.ProfileHeaderBinding;

import app.tasks.TaskRunnable;

import adapters.PhotoAdapter;

import app.fragments.listeners.CallbackDispatcher;
import app.fragments.listeners.GameListController;
import app.fragments.listeners.HomeClickListener;
import app.fragments.listeners.HomeSliderCallback;
import listeners.HomeTimer;
import app.fragments.listeners.RewardConfigErrorListener;
import app.fragments.listeners.RewardConfig;
import app.fragments.listeners.RewardConfigListener;
import app.fragments.listeners.ScalePageTransformer;

import androidx.viewpager2.widget.MarginPageTransformer;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    public HomeLayoutBinding binding;
    public final String tag = "HomeFragment";
    /**
     * Starts as an empty list in onCreateView, and the same list object is handed to PhotoAdapter.
     * Items added later appear only after the adapter is notified.
     */
    public ArrayList sliders;
    public PhotoAdapter sliderAdapter;
    public final Handler handler = new Handler();
    /**
     * Delay in milliseconds before the auto-scroll runnable fires after onResume, which is 3
     * seconds.
     */
    public final int autoScrollDelay = 3000;
    public ProfileHeaderBinding profileBinding;
    public SantaCustomDialog internetDialog;
    public HomeTimer timer = null;
    public RewardConfig rewardConfig;
    public final TaskRunnable autoScrollRunnable = new TaskRunnable(this, 7);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);

        // Sends {uid, user_token} by POST only while the flag is set. This request uses the tag
        // "checkToken" rather than tag, so onStop does not cancel it.
        if (Data.IS_NEW_TOKEN) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", Methods.getData(getContext(), Data.USER_ID));
                jsonObject.put("user_token", Methods.getData(getContext(), Data.USER_TOKEN));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IxdaRexJsonObjRequest req = new IxdaRexJsonObjRequest(Request.Method.POST, "https://server.example//aapi_files/api_token.php", jsonObject, new TokenResponseListener(5), new HomeSliderCallback(this, 4));
            AppClass.getInstance().addToRequestQueue(req, "checkToken");
            // The topic subscription is in the same branch, so it only happens when a new token
            // was flagged.
            FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new TokenResponseListener(4));
        }

        Log.d("headerHtp", System.getProperty("http.agent"));

        // A new dialog is built on each onCreateView. It is shown only when the slider request
        // cannot be sent because there is no network.
        internetDialog = new SantaCustomDialog(getContext(),
                "internet",
                1000,
                R.drawable.ic_internet,
                requireContext().getString(R.string.no_internet_message),
                requireContext().getString(R.string.turn_on_mobile_data),
                "100",
                "Cancel",
                "Retry",
                "Enter Referral Code",
                "null");
        internetDialog.setOnDialogButtonClickListener(new HomeSliderCallback(this, 3));

        // binding.profileHeader already holds a ProfileHeaderBinding from inflateBinding. This
        // binds that header's root view again and keeps the new binding in profileBinding.
        profileBinding = ProfileHeaderBinding.bind(((ProfileHeaderBinding) binding.profileHeader).root);
        Methods.initUserProfile(getContext(), profileBinding, "Tonton Video & Ambil Hadiah");
        profileBinding.backButton.setOnClickListener(new HomeClickListener(this, 3));

        sliders = new ArrayList<>();

        // When offline, no slider request is sent and the dialog is shown. The adapter below is
        // still attached, with an empty list.
        if (Methods.isNetworkConnected(requireContext())) {
            IxdaRexJsonObjRequest req = new IxdaRexJsonObjRequest(Request.Method.GET, "https://server.example//aapi_files/api_sliders.php", null, new HomeSliderCallback(this, 1), new HomeSliderCallback(this, 2));
            AppClass.getInstance().addToRequestQueue(req, tag);
        } else {
            internetDialog.show();
        }

        sliderAdapter = new PhotoAdapter(sliders, (ViewPager2) binding.pager);
        ((ViewPager2) binding.pager).setAdapter(sliderAdapter);
        ((ViewPager2) binding.pager).setOffscreenPageLimit(3);
        ((ViewPager2) binding.pager).setClipChildren(false);
        ((ViewPager2) binding.pager).setClipToPadding(false);
        ((ViewPager2) binding.pager).getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Transformers run in the order added: a 40-pixel page margin, then ScalePageTransformer.
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ScalePageTransformer());
        ((ViewPager2) binding.pager).setPageTransformer(compositePageTransformer);
        ((ViewPager2) binding.pager).setCurrentItem(0);
        ((ViewPager2) binding.pager).registerOnPageChangeCallback(new CallbackDispatcher(this));
        ((LinearLayout) binding.leftAction).setOnClickListener(new HomeClickListener(this, 0));
        ((LinearLayout) binding.topLayout).setOnClickListener(new HomeClickListener(this, 1));
        ((LinearLayout) binding.rightAction).setOnClickListener(new HomeClickListener(this, 2));

        // check rewards
        if (Methods.isNetworkConnected(requireContext())) {
            // The rewards request is sent only when connected. It is tagged with tag, so onStop
            // cancels it if it is still pending.
            IxdaRexJsonObjRequest req1 = new IxdaRexJsonObjRequest(Request.Method.GET, "https://server.example/rewards.json", null, new RewardConfigListener(this), new RewardConfigErrorListener(this));
            AppClass.getInstance().addToRequestQueue(req1, tag);
        }

        return (LinearLayout) binding.root;
    }

    // Inflates the home layout and fails on the first required view that is missing
    private HomeLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Each check sets id before testing, so when the labeled block is left early, the
        // exception names the exact missing view. Several views are only checked for presence and
        // are not stored in the binding.
        int id;
        missingView:
        {
            id = R.id.homeText1;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.topLayout;
            LinearLayout topLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (topLayout == null) {
                break missingView;
            }
            id = R.id.lottie1;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.lottie2;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.lottie3;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.lottie4;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.profileHeader;
            View profileHeaderView = ViewFinder.findChildViewById(id, view);
            if (profileHeaderView == null) {
                break missingView;
            }
            ProfileHeaderBinding profileHeader = ProfileHeaderBinding.bind(profileHeaderView);
            id = R.id.homeLayout1;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.recyclerView;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.leftAction;
            LinearLayout leftAction = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (leftAction == null) {
                break missingView;
            }
            id = R.id.homeLayout2;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.rightAction;
            LinearLayout rightAction = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (rightAction == null) {
                break missingView;
            }
            id = R.id.homeText2;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingView;
            }
            id = R.id.viewPager;
            ViewPager2 pager = (ViewPager2) ViewFinder.findChildViewById(id, view);
            if (pager == null) {
                break missingView;
            }
            // The root is cast to LinearLayout, so a layout whose root is another type fails with
            // ClassCastException.
            HomeLayoutBinding homeBinding = new HomeLayoutBinding();
            homeBinding.root = (LinearLayout) view;
            homeBinding.topLayout = topLayout;
            homeBinding.profileHeader = profileHeader;
            homeBinding.leftAction = leftAction;
            homeBinding.rightAction = rightAction;
            homeBinding.pager = pager;
            return homeBinding;
        }
        // getResourceName yields the full "package:type/entry" name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * POSTs {uid} to the bonus endpoint. GameListController receives toastText along with the
     * reply, and HomeSliderCallback(this, 0) receives errors. Because the request uses tag, onStop
     * cancels it if it is still pending.
     */
    public final void claimBonus(TextView toastText) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", Methods.getData(getContext(), Data.USER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IxdaRexJsonObjRequest req = new IxdaRexJsonObjRequest(Request.Method.POST, "https://server.example//aapi_files/api_bonus.php", jsonObject, new GameListController(0, this, toastText), new HomeSliderCallback(this, 0));
        AppClass.getInstance().addToRequestQueue(req, tag);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first auto-scroll step runs 3 seconds after each resume.
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // removeCallbacks drops every pending post of this runnable, so no scroll step runs while
        // the fragment is paused.
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels the slider, rewards and bonus requests, which all share tag. The "checkToken"
        // request is not affected.
        AppClass.getInstance().cancelPendingRequests(tag);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the reference to the inflated views. Any callback that uses binding after this
        // point sees null.
        binding = null;
    }
}
