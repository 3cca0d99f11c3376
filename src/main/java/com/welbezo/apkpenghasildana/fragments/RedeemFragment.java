/*
 * Builds a redeem screen with a two-column grid. Only the recycler view is required in the layout.
 * The adapter starts in a loading state with placeholders and an empty list that it shares with
 * the entries field. If the device is online, a delayed task runs after Methods.shimmerTime.
 * Otherwise a no-internet dialog is shown. A RedeemResponseListener is set as the adapter's
 * callback, and onStop cancels requests queued under the fragment's tag.
 */
package com.welbezo.apkpenghasildana.fragments;

import binding.RecyclerFragmentBinding;
import app.wrapper.TaggedWrapper;
import app.fragments.listeners.RedeemResponseListener;
import app.tasks.TaskRunnable;
import views.ViewFinder;

import adapters.ListingAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

import java.util.ArrayList;

public class RedeemFragment extends Fragment {
   public RecyclerFragmentBinding binding;
   public final String tag = RedeemFragment.class.getSimpleName();
   public ListingAdapter adapter;
   public ArrayList entries;
   public SantaCustomDialog dialog;
   public int selectedIndex;
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_redeem, container, false);
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, view);
      // Only the recycler view is checked, so the binding below gets just the root and the list.
      if (recyclerView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
      binding = new RecyclerFragmentBinding((RelativeLayout) view, recyclerView);

      dialog = new SantaCustomDialog(getContext(), "internet", 1000, R.drawable.ic_no_internet, getString(R.string.network_error), getString(R.string.network_msg), "100", "Cancel", "Retry", "Enter Referral Code", "null");
      dialog.setOnDialogButtonClickListener(new TaggedWrapper(this, 20));

      entries = new ArrayList<>();
      // Offline, the dialog is shown and the delayed task is never posted.
      if (Methods.isNetworkConnected(requireContext())) new Handler().postDelayed(new TaskRunnable(this, 9), Methods.shimmerTime);
      else dialog.show();

      adapter = new ListingAdapter();
      adapter.loading = true;
      // Eight placeholders are configured while loading is true.
      adapter.placeholderCount = 8;
      adapter.lastPosition = -1;
      adapter.items = entries;
      // A span count of 2 lays out the items two per row.
      binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
      binding.recyclerView.setAdapter(adapter);
      // The callback is assigned after the adapter is attached, still within onCreateView before
      // the view is returned.
      adapter.callback = new RedeemResponseListener(this);
      return binding.rootView;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      binding = null;
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Uses the same tag string as the other fragments' pattern, so only this fragment's requests
      // are cancelled.
      AppClass.getInstance().cancelPendingRequests(tag);
   }
}
