/*
 * Builds a leaderboard screen: it inflates the layout, checks that each required child view
 * exists, and wraps the root and list in a binding. It then sends a GET request for the
 * leaderboard, tagged with the fragment's class name, to the shared AppClass queue, with separate
 * listeners for the response and the error. A list starts empty and in a loading state. It fills
 * after a delayed task when the device is online; otherwise a no-internet dialog is shown.
 * Stopping the fragment cancels requests carrying that tag.
 */
package com.welbezo.apkpenghasildana.fragments;

import binding.RecyclerFragmentBinding;
import app.wrapper.TaggedWrapper;
import app.fragments.listeners.LeaderboardErrorLogger;
import app.fragments.listeners.LeaderboardPhotoLoader;
import app.tasks.TaskRunnable;
import views.ViewFinder;

import adapters.MultiTypeAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

public class LeaderboardFragment extends Fragment {
   public RecyclerFragmentBinding binding;
   /**
    * The same string tags the queued request in onCreateView and is passed to
    * cancelPendingRequests in onStop, so the two must stay equal.
    */
   public final String tag = LeaderboardFragment.class.getSimpleName();
   public MultiTypeAdapter adapter;
   /**
    * Raw list that is handed to the adapter as its items, so both refer to one list object.
    */
   public ArrayList entries;
   public SantaCustomDialog dialog;
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
      // Every child view of the layout must be present; the first missing one is reported
      int viewId = R.id.leaderTopLayout;
      RecyclerView recyclerView = null;
      // Each clause assigns viewId before its lookup, and || stops at the first null result, so
      // viewId holds the id that failed. For example, if sectionLayout is absent, evaluation stops
      // at the third clause and the exception names sectionLayout. If the block is passed,
      // recyclerView is non-null.
      if (ViewFinder.findChildViewById(viewId, view) == null
            || (recyclerView = (RecyclerView) ViewFinder.findChildViewById(viewId = R.id.recyclerView, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.sectionLayout, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user1, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user10, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.leaderText, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user2, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user3, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user4, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user5, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user6, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user7, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user8, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.user9, view) == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
      }
      // The inflated root is cast to RelativeLayout, so changing the layout's root type throws
      // ClassCastException here.
      binding = new RecyclerFragmentBinding((RelativeLayout) view, recyclerView);

      dialog = new SantaCustomDialog(requireContext(), "internet", 1000, R.drawable.ic_no_internet, getString(R.string.network_error), getString(R.string.network_msg), "100", "Cancel", "Retry", "Enter Referral Code", "null");
      dialog.setOnDialogButtonClickListener(new TaggedWrapper(this, 18));

      String url = "https://backend.example//aapi_files/api_leaderboard_ten.php";
      // The request is queued before the connectivity check below, so it is sent even when the
      // no-internet dialog ends up shown.
      AppClass.getInstance().addToRequestQueue(new IxdaRexJsonObjRequest(Request.Method.GET, url, null, new LeaderboardPhotoLoader(this), new LeaderboardErrorLogger(this)), tag);

      entries = new ArrayList<>();
      // Online: the task runs after Methods.shimmerTime milliseconds. Offline: only the dialog
      // appears, and its button listener decides what happens next.
      if (Methods.isNetworkConnected(requireContext())) new Handler().postDelayed(new TaskRunnable(this, 8), Methods.shimmerTime);
      else dialog.show();

      // The adapter starts with loading set to true, lastAnimatedPosition set to -1, and the
      // still-empty entries list.
      adapter = new MultiTypeAdapter(0);
      adapter.loading = true;
      adapter.lastAnimatedPosition = -1;
      adapter.items = entries;
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      binding.recyclerView.setAdapter(adapter);
      return binding.rootView;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Cleared in onDestroy, so binding must not be used after this point.
      binding = null;
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Cancels requests still pending under this fragment's tag each time the fragment stops.
      AppClass.getInstance().cancelPendingRequests(tag);
   }
}
