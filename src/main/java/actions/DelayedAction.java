/*
 * Runs after a delay for an input dialog. It closes the progress dialog, reads the typed text, and
 * then either posts a profile-name update through the app's request queue or hands a redeem
 * request to Methods.sendRequestToServer. owner and binding are held as Object and cast inside
 * run, so a kind that does not match the owner fails there with a ClassCastException.
 */
package actions;

import com.android.volley.Request;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.AppClass;
import com.welbezo.apkpenghasildana.utils.Methods;

import org.json.JSONException;
import org.json.JSONObject;

import app.fragments.listeners.ProfileErrorListener;
import app.fragments.listeners.ProfileUpdateListener;
import databinding.InputDialogBinding;
import models.RedeemItem;

/**
 * Sends what a dialog collected, once the progress dialog shown before it has been up a while.
 * Kind 8 sends the new profile name; any other kind (9) sends the redeem request for the selected
 * entry with the typed details. owner is the fragment and binding the dialog's InputDialogBinding.
 */
public final class DelayedAction implements Runnable {
    /**
     * Must be a ProfileFragment when kind is 8, and a RedeemFragment for any other kind.
     */
    public final Object owner;
    public final Object binding;
    public final int kind;

    public DelayedAction(Object owner, Object binding, int kind, boolean flag) {
        this.owner = owner;
        this.binding = binding;
        // flag is false at every call site and changes nothing.
        this.kind = kind;
    }

    @Override
    public void run() {
        // Hidden before anything else, so the progress dialog goes away even if a cast below
        // fails.
        Methods.hideProgressDialog();
        // The text is read when run executes, not when the action was created, so edits made
        // during the delay are included.
        String input = ((InputDialogBinding) binding).inputText.getText().toString();
        switch (kind) {
            case 8: {
                // The reply goes to ProfileUpdateListener, which stores and shows the new name.
                ProfileFragment fragment = (ProfileFragment) owner;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", Methods.getData(fragment.getContext(), Data.USER_ID));
                    jsonObject.put("uname", input);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IxdaRexJsonObjRequest request = new IxdaRexJsonObjRequest(Request.Method.POST,
                        "https://backend.example//aapi_files/api_update_profile.php", jsonObject,
                        new ProfileUpdateListener(fragment), new ProfileErrorListener(fragment));
                AppClass.getInstance().addToRequestQueue(request, fragment.tag);
                break;
            }
            default: {
                // The entry at selectedIndex is the one the dialog was opened for; its payment method
                // goes as from, and the details make it a redeem request.
                RedeemFragment fragment = (RedeemFragment) owner;
                // selectedIndex must still be inside entries when this runs, or get throws.
                RedeemItem item = (RedeemItem) fragment.entries.get(fragment.selectedIndex);
                Methods.sendRequestToServer(fragment.tag, fragment.getContext(), item.id, item.name, null, null, input);
                break;
            }
        }
    }
}
