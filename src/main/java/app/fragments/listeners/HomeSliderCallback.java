/*
 * Handles the home fragment's image slider in three roles: Volley success listener, Volley error
 * listener and retry handler for the internet dialog, with the mode field choosing the behaviour.
 * The retry path queues a GET for slider data. Its success listener is a mode 1 instance and its
 * error listener is a mode 2 instance. A successful response appends one ActionItem per entry to
 * the fragment's sliders list and refreshes its adapter.
 */
package app.fragments.listeners;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.OnDialogButtonClickListener;
import models.ActionItem;

public final class HomeSliderCallback implements Response.ErrorListener, Response.Listener, OnDialogButtonClickListener {

    public final int mode;
    public final HomeFragment fragment;

    public HomeSliderCallback(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onDialogButtonClick() {
        Methods.showProgressDialog(fragment.getActivity(), fragment.requireContext().getString(R.string.please_wait));
        // The internet dialog is dismissed first so it can be shown again below if the device is
        // still offline.
        fragment.internetDialog.dismiss();
        if (Methods.isNetworkConnected(fragment.requireContext())) {
            Methods.hideProgressDialog();
            IxdaRexJsonObjRequest req = new IxdaRexJsonObjRequest(Request.Method.GET, "https://server.example//aapi_files/api_sliders.php", null, new HomeSliderCallback(fragment, 1), new HomeSliderCallback(fragment, 2));
            // Queued under the fragment's tag, the same tag used when logging errors in modes 0
            // and 2.
            AppClass.getInstance().addToRequestQueue(req, fragment.tag);
        } else {
            Methods.hideProgressDialog();
            fragment.internetDialog.show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                Methods.showErrorResponse(fragment.tag, error, fragment.getContext());
                break;
            case 2:
                Methods.showErrorResponse(fragment.tag, error, fragment.getContext());
                break;
            default:
                // Mode 1, or any mode other than 0 and 2, logs under the fixed tag checkToken.
                Methods.showErrorResponse("checkToken", error, fragment.getContext());
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        boolean isSuccess;
        try {
            // Only a status of "1", in any case, counts as success; a missing status logs the
            // exception and drops the response.
            isSuccess = obj.getString("status").equalsIgnoreCase("1");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HomeFragment fragment = this.fragment;
        try {
            if (isSuccess) {
                JSONArray jsonArray = obj.getJSONArray("sliders_data");
                // Items are appended without clearing the list; a malformed entry stops the loop,
                // keeping earlier items but skipping the adapter refresh.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    String image = objJson.getString("slider_image");
                    String link = objJson.getString("slider_link");
                    String openWith = objJson.getString("link_open_with");

                    ActionItem item = new ActionItem();
                    item.imageUrl = image;
                    item.target = link;
                    item.type = openWith;
                    fragment.sliders.add(item);
                }
                fragment.sliderAdapter.notifyDataSetChanged();
            } else {
                String message = obj.getString("message");
                Methods.showSuccessResponse(fragment.tag, message, fragment.getContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
