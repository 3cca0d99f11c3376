/*
 * Receives both the success and error callbacks of the redeem store request. A reply with status
 * "1" becomes RedeemItem objects appended to the fragment's entries; the adapter's loading flag is
 * then cleared and the list redrawn. Any other status only shows the server message, and errors go
 * to the shared error display.
 */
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
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		boolean isSuccess;
		try {
			// Without a status field the reply is ignored, and the adapter's loading flag is not
			// cleared.
			isSuccess = json.getString("status").equalsIgnoreCase("1");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		RedeemFragment fragment = this.fragment;
		try {
			if (isSuccess) {
				JSONArray items = json.getJSONArray("redeem_store_items");
				// A missing or mistyped field in any item throws and ends the loop; items already
				// added stay in entries, but the adapter is not notified.
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					int id = item.getInt("id");
					String coinImage = item.getString("coin_image");
					String redeemCoins = item.getString("redeem_coins");
					String redeemDesc = item.getString("redeem_desc");
					String paymentMethod = item.getString("payment_method");
					String buttonText = item.getString("button_text");
					RedeemItem redeemItem = new RedeemItem();
					redeemItem.id = id;
					redeemItem.imageUrl = coinImage;
					redeemItem.coins = redeemCoins;
					redeemItem.detail = redeemDesc;
					redeemItem.name = paymentMethod;
					redeemItem.buttonLabel = buttonText;
					// Items are appended without clearing entries first, so the list grows with
					// each successful reply.
					fragment.entries.add(redeemItem);
				}
				ListingAdapter listingAdapter = fragment.adapter;
				listingAdapter.loading = false;
				listingAdapter.notifyDataSetChanged();
				return;
			}
			Methods.showSuccessResponse(fragment.tag, json.getString("message"), fragment.getContext());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
