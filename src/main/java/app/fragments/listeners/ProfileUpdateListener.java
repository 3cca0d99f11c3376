package app.fragments.listeners;

import com.android.volley.Response;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile update reply, where a status of "1" means success; case is ignored.
 */
public final class ProfileUpdateListener implements Response.Listener {
	public final ProfileFragment fragment;

	public ProfileUpdateListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object obj) {
		JSONObject jSONObject = (JSONObject) obj;
		boolean equalsIgnoreCase;
		try {
			// Without a status the reply is only logged and nothing is shown.
			equalsIgnoreCase = jSONObject.getString("status").equalsIgnoreCase("1");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ProfileFragment fragment = this.fragment;
		try {
			// On success the new name is stored first, then shown in the header; the server
			// message is shown either way.
			if (equalsIgnoreCase) {
				String string = jSONObject.getString("uname");
				Methods.setData(fragment.getContext(), Data.USER_NAME, string);
				fragment.headerBinding.userNameTv.setText(string);
			}
			Methods.showSuccessResponse(fragment.tag, jSONObject.getString("message"), fragment.getContext());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
