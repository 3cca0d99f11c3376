/*
 * Builds the refer screen. It checks the required child views and binds the copy icon, share
 * button and two text views. It shows the stored referral code, falling back to a fixed code when
 * none is stored, and shows the stored refer description, or empty text if there is none. Both
 * buttons get a ReferClickListener, told apart by index 0 or 1. The binding is released when the
 * view is destroyed.
 */
package com.welbezo.apkpenghasildana.fragments;

import databinding.FragmentReferBinding;
import app.fragments.listeners.ReferClickListener;
import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

public class ReferFragment extends Fragment {
   public FragmentReferBinding binding;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_refer, container, false);
      // Every child view of the layout must be present; the first missing one is reported
      int viewId = R.id.ivCopy;
      ImageView ivCopy = null;
      AppCompatButton btnShare = null;
      TextView tvReferCode = null, tvReferAndEarnText = null;
      // As in the other fragments, viewId is reassigned before each lookup, so the exception names
      // the first missing view, for example tvReferCode.
      if ((ivCopy = (ImageView) ViewFinder.findChildViewById(viewId, view)) == null
            || (btnShare = (AppCompatButton) ViewFinder.findChildViewById(viewId = R.id.btnShare, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.referCodeLayout, view) == null
            || (tvReferCode = (TextView) ViewFinder.findChildViewById(viewId = R.id.tvReferCode, view)) == null
            || (tvReferAndEarnText = (TextView) ViewFinder.findChildViewById(viewId = R.id.tvReferAndEarnText, view)) == null
            || ViewFinder.findChildViewById(viewId = R.id.sectionLayout, view) == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
      }
      binding = new FragmentReferBinding((RelativeLayout) view, ivCopy, btnShare, tvReferCode, tvReferAndEarnText, 2);
      String refer_code = Methods.getData(requireContext(), Data.USER_REFERRAL_CODE);
      // A null code, or one that is blank after trimming such as "  ", is replaced by the built-in
      // code.
      if (refer_code == null || refer_code.trim().isEmpty()) refer_code = "MUA8ZTJV";
      ((TextView) binding.referralCode).setText(refer_code);
      ((TextView) binding.tvReferAndEarnText).setText(Methods.getData(requireContext(), Data.REFER_DESC) != null ? Methods.getData(requireContext(), Data.REFER_DESC) : "");
      ((ImageView) binding.ivCopy).setOnClickListener(new ReferClickListener(this, 0));

      ((AppCompatButton) binding.btnShare).setOnClickListener(new ReferClickListener(this, 1));

      return (RelativeLayout) binding.rootView;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Released in onDestroyView rather than onDestroy, so the binding lives only as long as the
      // view.
      binding = null;
   }
}
