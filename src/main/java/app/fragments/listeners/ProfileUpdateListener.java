/*
 * Handles the JSON reply to a profile name update. A status of "1" stores the returned name and
 * shows it in the header, and the server message is shown in both the success and failure cases.
 */
package app.fragments.listeners;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileUpdateListener implements Response.Listener {
	public final ProfileFragment fragment;

	public ProfileUpdateListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		boolean isSuccess;
		try {
			// Compared as a string, ignoring case; a missing status field throws, and the reply is
			// then dropped with nothing shown.
			isSuccess = json.getString("status").equalsIgnoreCase("1");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ProfileFragment fragment = this.fragment;
		try {
			if (isSuccess) {
				String userName = json.getString("uname");
				Methods.setData(fragment.getContext(), Data.USER_NAME, userName);
				fragment.headerBinding.userNameTv.setText(userName);
			}
			// A missing message field throws here after the name has already been saved.
			Methods.showSuccessResponse(fragment.tag, json.getString("message"), fragment.getContext());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
