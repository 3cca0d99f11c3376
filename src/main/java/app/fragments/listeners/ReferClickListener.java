/*
 * Handles the referral screen's two buttons, both of which read the code shown in the fragment's
 * referral TextView. Action 0 copies that code to the clipboard. Any other action shares a store
 * link carrying the code in its referrer parameter, preceded by the stored share message.
 */
package app.fragments.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ReferFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import util.StringHelper;

public final class ReferClickListener implements View.OnClickListener {
	public final int action;
	public final ReferFragment fragment;

	public ReferClickListener(ReferFragment referFragment, int action) {
		this.action = action;
		this.fragment = referFragment;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				ReferFragment referFragment = this.fragment;
				String referralCode = ((TextView) referFragment.binding.referralCode).getText().toString();
				ClipboardManager clipboardManager = (ClipboardManager) referFragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// When no clipboard service is returned, the tap does nothing.
				if (clipboardManager != null) {
					clipboardManager.setPrimaryClip(ClipData.newPlainText("referral_code", referralCode));
					return;
				}
				return;
			default:
				ReferFragment fragment = this.fragment;
				String referrer = StringHelper.concat("utm_source=share&utm_medium=referral&utm_campaign=android&code=", ((TextView) fragment.binding.referralCode).getText().toString());
				// appendQueryParameter percent-encodes the referrer, so a code of ABC appears in
				// the link as referrer=utm_source%3Dshare%26...%26code%3DABC.
				Uri storeLink = new Uri.Builder()
				.scheme("https")
				.authority("play.google.com")
				.path("store/apps/details")
				.appendQueryParameter("id", fragment.requireContext().getPackageName())
				.appendQueryParameter("referrer", referrer)
				.build();
				String shareMessage = Methods.getData(fragment.requireContext(), Data.SHARE_MSG);
				// A missing share message becomes empty, so the shared text then starts with the
				// two line breaks before the link.
				if (shareMessage == null) {
					shareMessage = "";
				}
				String shareText = shareMessage + "\n\nLink Download: " + storeLink;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
				fragment.startActivity(Intent.createChooser(intent, "Share"));
				return;
		}
	}
}
