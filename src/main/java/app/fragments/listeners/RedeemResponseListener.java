package app.fragments.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import models.RedeemItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ListingAdapter;

/**
 * One object serves as both the success and the error listener for the redeem item request.
 */
public final class RedeemResponseListener implements Response.Listener, Response.ErrorListener {
	public final RedeemFragment fragment;

	public RedeemResponseListener(RedeemFragment redeemFragment) {
		this.fragment = redeemFragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		RedeemFragment redeemFragment = this.fragment;
		Methods.showErrorResponse(redeemFragment.tag, volleyError, redeemFragment.getContext());
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject jSONObject = (JSONObject) obj;
		boolean equalsIgnoreCase;
		try {
			equalsIgnoreCase = jSONObject.getString("status").equalsIgnoreCase("1");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		RedeemFragment fragment = this.fragment;
		try {
			if (equalsIgnoreCase) {
				// Items are appended to entries, never replacing them, so a second successful
				// reply adds them again.
				JSONArray jSONArray = jSONObject.getJSONArray("redeem_store_items");
				for (int i = 0; i < jSONArray.length(); i++) {
					// A missing field throws and stops the loop; items added so far stay, but the
					// adapter is not refreshed.
					JSONObject jSONObject2 = jSONArray.getJSONObject(i);
					int i2 = jSONObject2.getInt("id");
					String string = jSONObject2.getString("coin_image");
					String string2 = jSONObject2.getString("redeem_coins");
					String string3 = jSONObject2.getString("redeem_desc");
					String string4 = jSONObject2.getString("payment_method");
					String string5 = jSONObject2.getString("button_text");
					RedeemItem redeemItem = new RedeemItem();
					redeemItem.id = i2;
					redeemItem.imageUrl = string;
					redeemItem.coins = string2;
					redeemItem.detail = string3;
					redeemItem.name = string4;
					redeemItem.buttonLabel = string5;
					fragment.entries.add(redeemItem);
				}
				ListingAdapter listingAdapter = fragment.adapter;
				// Loading is cleared before the refresh that shows the new rows.
				listingAdapter.loading = false;
				listingAdapter.notifyDataSetChanged();
				return;
			}
			// The server message is shown only when status is not "1".
			Methods.showSuccessResponse(fragment.tag, jSONObject.getString("message"), fragment.getContext());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
