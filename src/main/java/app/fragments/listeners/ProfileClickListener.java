/*
 * Routes profile-screen clicks by the action number fixed at construction. Action 0 opens an
 * edit-name dialog when the network is up, 1 opens transactions, and 2 composes an email. Actions
 * 3 and 4 open the policy and terms links, 5 opens the app's store page, 6 finishes the activity,
 * and any other value shows a toast. The edit dialog wires its own listeners: its image reuses
 * this class with action 7, its cancel button gets a DialogDismissListener, and its save button
 * gets a ClickHandler that holds the binding built here.
 */
package app.fragments.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaBlurView;

import adapters.ClickHandler;
import databinding.InputDialogBinding;
import app.ads.BlurLayoutListener;
import views.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick; any value outside 0 to 6 falls through to the toast.
	 */
	public final int action;
	public final ProfileFragment fragment;

	public ProfileClickListener(ProfileFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				ProfileFragment fragment = this.fragment;
				// Without a connection, the dialog already held by the fragment is shown instead
				// of the edit dialog.
				if (Methods.isNetworkConnected(fragment.requireContext())) {
					Dialog dialog = new Dialog(fragment.getContext());
					// Inflated without a parent; every required child must be found in this tree
					// before anything is shown.
					View root = dialog.getLayoutInflater().inflate(R.layout.dialog_edit_profile, null, false);
					// id of the required view being looked up; reported if it is missing
					int viewId = R.id.blurView;
					// Each lookup first stores its id in viewId, so if any view is absent, the
					// exception below names exactly that view.
					SantaBlurView blurView = (SantaBlurView) ViewFinder.findChildViewById(R.id.blurView, root);
					if (blurView != null) {
						viewId = R.id.cancelButton;
						LinearLayout cancelButton = (LinearLayout) ViewFinder.findChildViewById(R.id.cancelButton, root);
						if (cancelButton != null) {
							viewId = R.id.cancelText;
							if (ViewFinder.findChildViewById(R.id.cancelText, root) != null) {
								viewId = R.id.confirmButton;
								LinearLayout saveButton = (LinearLayout) ViewFinder.findChildViewById(R.id.confirmButton, root);
								if (saveButton != null) {
									viewId = R.id.confirmText;
									if (ViewFinder.findChildViewById(R.id.confirmText, root) != null) {
										viewId = R.id.buttonsLayout;
										if (ViewFinder.findChildViewById(R.id.buttonsLayout, root) != null) {
											viewId = R.id.messageText;
											TextView messageText = (TextView) ViewFinder.findChildViewById(R.id.messageText, root);
											if (messageText != null) {
												viewId = R.id.etFirst;
												EditText nameInput = (EditText) ViewFinder.findChildViewById(R.id.etFirst, root);
												if (nameInput != null) {
													viewId = R.id.iconImageView;
													CircleImageView profileImage = (CircleImageView) ViewFinder.findChildViewById(R.id.iconImageView, root);
													if (profileImage != null) {
														viewId = R.id.titleTv;
														TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.titleTv, root);
														if (titleText != null) {
															viewId = R.id.dialogContent;
															if (ViewFinder.findChildViewById(R.id.dialogContent, root) != null) {
																// The cast relies on the inflated layout's root
																// being a RelativeLayout; any other root type throws
																// a ClassCastException here.
																RelativeLayout rootLayout = (RelativeLayout) root;
																// Only views that are read or given listeners go
																// into the binding; the remaining lookups just check
																// that the views are present.
																InputDialogBinding binding = new InputDialogBinding(rootLayout, blurView, cancelButton, saveButton, messageText, nameInput, profileImage, titleText);
																dialog.setContentView(rootLayout);
																// Neither the back button nor a touch outside closes
																// the dialog, which leaves closing to the buttons
																// wired below.
																dialog.setCancelable(false);
																dialog.setCanceledOnTouchOutside(false);
																// The background is transparent, so only the layout
																// itself is drawn.
																dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																dialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
																WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
																layoutParams.copyFrom(dialog.getWindow().getAttributes());
																// Width is 90% of the screen: on a 1080-pixel-wide
																// display, (int)(1080 * 0.9) gives 972.
																layoutParams.width = (int) (fragment.getResources().getDisplayMetrics().widthPixels * 0.9d);
																dialog.getWindow().setAttributes(layoutParams);
																// Attributes are read again after the width is
																// applied, so the fixed height of 1100 pixels is
																// added on top of that width rather than replacing
																// it.
																WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
																attributes.height = 1100;
																dialog.getWindow().setAttributes(attributes);
																// The blur view is handed to a global layout
																// listener, so its setup runs after the view tree
																// has been laid out.
																blurView.getViewTreeObserver().addOnGlobalLayoutListener(new BlurLayoutListener(blurView, fragment.getContext(), blurView));
																// Loads the stored profile image address at 256 by
																// 256 pixels and shows the placeholder until the
																// image arrives.
																Glide.with(fragment.requireContext())
																				   .load(Methods.getData(fragment.getContext(), Data.USER_PROFILE))
																				   .override(256, 256)
																				   .placeholder(R.drawable.img_placeholder)
																.into(profileImage);
																// Action 7 matches no case, so tapping the image
																// reaches the default branch and shows the toast.
																profileImage.setOnClickListener(new ProfileClickListener(fragment, 7));
																titleText.setText(fragment.getString(R.string.edit_name_dialog_title));
																messageText.setText(fragment.getString(R.string.edit_name_dialog_message));
																nameInput.setHint(fragment.getString(R.string.hint_enter_name));
																cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
																// Saving is handled by ClickHandler, which gets the
																// binding and so has access to the name input.
																saveButton.setOnClickListener(new ClickHandler(fragment, binding, dialog, 1));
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
					}
					// Reached only when a lookup returned null; viewId holds that view's id.
					throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
				}
				fragment.dialog.show();
				return;
			case 1:
				Methods.gotoNextActivity(this.fragment.requireActivity(), TransactionsActivity.class);
				return;
			case 2:
				ProfileFragment profileFragment = this.fragment;
				// ACTION_SENDTO with a mailto address limits the chooser to apps that handle
				// email; the address comes from stored data.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + Methods.getData(profileFragment.getContext(), Data.CONTACT_EMAIL)));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
				intent.putExtra(Intent.EXTRA_TEXT, "Email body");
				profileFragment.startActivity(Intent.createChooser(intent, "Send email"));
				return;
			case 3:
				ProfileFragment fragment2 = this.fragment;
				// Uri.parse accepts any string, so the stored value is opened exactly as it is.
				fragment2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Methods.getData(fragment2.getContext(), Data.PRIVACY_POLICY))));
				return;
			case 4:
				ProfileFragment fragment3 = this.fragment;
				fragment3.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Methods.getData(fragment3.getContext(), Data.TERMS_CONDITIONS))));
				return;
			case 5:
				ProfileFragment fragment4 = this.fragment;
				// The store URL is built from the running app's package name.
				fragment4.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + fragment4.requireContext().getPackageName())));
				return;
			case 6:
				this.fragment.requireActivity().finish();
				return;
			default:
				// Reached for action 7, which is set on the profile image in the edit dialog, and
				// for any other value outside 0 to 6.
				Toast.makeText(this.fragment.getContext(), "You can't update your photo.", Toast.LENGTH_SHORT).show();
				return;
		}
	}
}
