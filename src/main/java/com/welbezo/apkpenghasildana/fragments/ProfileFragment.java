/*
 * Builds the profile screen. It inflates the layout and checks the required child views in two
 * passes, binding the header view between them. It assembles a binding from six clickable rows and
 * the header, then fills the header with the user's profile through Methods. A
 * ProfileClickListener instance with its own index, from 0 to 6, is attached to the back button
 * and to each row. A no-internet dialog is also prepared, and onStop cancels pending requests
 * queued under the fragment's tag.
 */
package com.welbezo.apkpenghasildana.fragments;

import databinding.FragmentProfileBinding;
import databinding.ProfileHeaderBinding;
import app.wrapper.TaggedWrapper;
import app.fragments.listeners.ProfileClickListener;
import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

public class ProfileFragment extends Fragment {
   public FragmentProfileBinding binding;
   public final String tag = ProfileFragment.class.getSimpleName();
   public SantaCustomDialog dialog;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_profile, container, false);
      // Every child view of the layout must be present; the first missing one is reported
      int viewId = R.id.profileText1;
      RelativeLayout firstRow = null, secondRow = null, thirdRow = null;
      View headerView = null;
      // First pass. viewId is reassigned in each clause before its lookup and || stops at the
      // first null, so the thrown message names the exact missing view. For example, a missing
      // profileRow2 stops evaluation at the sixth clause. The rows and headerView are captured
      // only when they are found.
      if (ViewFinder.findChildViewById(viewId, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText2, view) == null
            || (firstRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow1, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.labelText, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon1, view) == null
            || (secondRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow2, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText3, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon2, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText4, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileSection1, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileSection2, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileSection3, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText5, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon3, view) == null
            || (thirdRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow3, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText6, view) == null
            || (headerView = ViewFinder.findChildViewById(viewId = R.id.proHeader, view)) == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
      }
      // Binding the header here is safe because the first pass guarantees headerView is non-null.
      ProfileHeaderBinding header = ProfileHeaderBinding.bind(headerView);
      RelativeLayout fourthRow = null, fifthRow = null, sixthRow = null;
      // Second pass. It continues reusing viewId, so a missing view here is reported the same way,
      // for example profileRow5 if that one is absent.
      if (ViewFinder.findChildViewById(viewId = R.id.profileText7, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon4, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText8, view) == null
            || (fourthRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow4, view)) == null
            || (fifthRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow5, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText9, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon5, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText10, view) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileText11, view) == null
            || (sixthRow = (RelativeLayout) ViewFinder.findChildViewById(viewId = R.id.profileRow6, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.profileIcon6, view) == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
      }
      // The binding takes the root, six rows and header binding in this argument order, so the
      // order must match the FragmentProfileBinding constructor.
      binding = new FragmentProfileBinding((RelativeLayout) view, firstRow, secondRow, thirdRow, header, fourthRow, fifthRow, sixthRow);


      // The dialog is created but not shown in this method. Its button clicks go to the wrapper
      // created with index 19.
      dialog = new SantaCustomDialog(getContext(), "internet", 1000, R.drawable.ic_no_internet, requireContext().getString(R.string.network_error), requireContext().getString(R.string.network_msg), "100", "Cancel", "Retry", "Enter Referral Code", "null");
      dialog.setOnDialogButtonClickListener(new TaggedWrapper(this, 19));


      // The header is bound a second time from the root of the header held in binding, and the
      // result is stored in the headerBinding field used below.
      headerBinding = ProfileHeaderBinding.bind(((ProfileHeaderBinding) binding.ProHeader).root);
      // Fills the header views with the stored user profile. The string argument is passed through
      // to Methods unchanged.
      Methods.initUserProfile(getContext(), headerBinding, "Ubah Nama Profil");

      // Every listener shares one class and receives this fragment. Only the index argument, 0 to
      // 6, tells the seven click targets apart.
      headerBinding.backButton.setOnClickListener(new ProfileClickListener(this,0));
      ((RelativeLayout) binding.ProRefer).setOnClickListener(new ProfileClickListener(this,1));
      binding.ProManageAccount.setOnClickListener(new ProfileClickListener(this,2));
      ((RelativeLayout) binding.ProPrivacyPolicy).setOnClickListener(new ProfileClickListener(this,3));
      ((RelativeLayout) binding.ProDeleteAccount).setOnClickListener(new ProfileClickListener(this,4));
      ((RelativeLayout) binding.ProLogout).setOnClickListener(new ProfileClickListener(this,5));
      binding.ProHistory.setOnClickListener(new ProfileClickListener(this,6));
      return binding.root;
   }

   /**
    * Set only in onCreateView, so it is null until the view has been created.
    */
   public ProfileHeaderBinding headerBinding;

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Cleared in onDestroy, so binding must not be used after this point.
      binding = null;
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Cancels requests pending under the fragment's class-name tag each time the fragment stops.
      AppClass.getInstance().cancelPendingRequests(tag);
   }
}
