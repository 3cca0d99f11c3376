/*
 * Volley error callback for profile requests; it passes the error, the fragment's tag and its
 * context to the shared error display and changes no fragment state.
 */
package app.fragments.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

public final class ProfileErrorListener implements Response.ErrorListener {
	public final ProfileFragment fragment;

	public ProfileErrorListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		ProfileFragment fragment = this.fragment;
		Methods.showErrorResponse(fragment.tag, volleyError, fragment.getContext());
	}
}
