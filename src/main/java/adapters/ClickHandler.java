/*
 * Routes a click to one of three behaviours chosen by kind, and kind also decides how owner,
 * holder and item are cast back. Kind 0 handles a slider image and opens its ActionItem target in
 * a Custom Tab, in an external viewer or as an in-app screen. Kind 1 handles the profile name
 * dialog. Every other kind handles the redeem dialog. Both dialog paths check the input, dismiss
 * the dialog, show a progress dialog and post a DelayedAction one second later. Each handler
 * receives all its values at construction and keeps no state between clicks.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import actions.DelayedAction;
import androidx.core.content.ContextCompat;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.DagetActivity;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.activities.TransactionsActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.ProfileFragment;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import databinding.InputDialogBinding;
import models.ActionItem;
import models.RedeemItem;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 or any other value. It must agree with the runtime types
     * of owner, holder and item, or the casts in that branch throw ClassCastException.
     */
    public final int kind;

    /**
     * Stored as Object so one listener class can serve all kinds. Each branch casts these three to
     * what it expects; for example, kind 1 needs a ProfileFragment, an InputDialogBinding and a
     * Dialog.
     */
    public final Object owner;
    public final Object holder;
    public final Object item;

    public ClickHandler(Object owner, Object holder, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // ========== Case 0 ==========
            case 0: {
                PhotoAdapter adapter = (PhotoAdapter) this.owner;
                PhotoHolder photoHolder = (PhotoHolder) this.holder;
                ActionItem actionItem = (ActionItem) this.item;
                adapter.getClass();

                // Intents are started from the context of the tapped row's view, since neither the
                // adapter nor the item carries a context of its own.
                Context context = photoHolder.itemView.getContext();
                String target = actionItem.target;
                String type = actionItem.type;

                // The type match ignores case, so "InApp_Browser" also takes this branch. A null
                // type fails all three tests and ends in the final else.
                if ("inapp_browser".equalsIgnoreCase(type)) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar));
                    // Opening and closing both slide the new screen in from the left and the old one
                    // out to the right.
                    builder.setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    CustomTabsIntent customTabsIntent = builder.build();
                    Uri uri = Uri.parse(target);
                    customTabsIntent.launchUrl(context, uri);
                }

                else if ("external_browser".equalsIgnoreCase(type)) {
                    // Hands target to whatever app handles ACTION_VIEW for it. This call sits
                    // outside any try, so an exception from startActivity leaves onClick, whereas
                    // the activity fallback and the final else catch theirs.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    context.startActivity(viewIntent);
                }

                else if ("activity".equalsIgnoreCase(type)) {
                    // A null or empty target makes the click do nothing at all, not even the
                    // view-intent fallback.
                    if (target != null && !target.isEmpty()) {
                        Intent nativeIntent = null;

                        // Matching is exact and case-sensitive. "SpinActivity" opens SpinActivity,
                        // but "spinactivity" matches no case, leaves nativeIntent null and is
                        // tried as a URI below.
                        switch (target) {
                            case "MainActivity":
                                nativeIntent = new Intent(context, MainActivity.class);
                                break;
                            case "SpinActivity":
                                nativeIntent = new Intent(context, SpinActivity.class);
                                break;
                            case "GameActivity":
                                nativeIntent = new Intent(context, GameActivity.class);
                                break;
                            case "TaskActivity":
                                nativeIntent = new Intent(context, TaskActivity.class);
                                break;
                            case "DagetActivity":
                                nativeIntent = new Intent(context, DagetActivity.class);
                                break;
                            case "NotifDagetActivity":
                                nativeIntent = new Intent(context, NotifDagetActivity.class);
                                break;
                            case "TransactionsActivity":
                                nativeIntent = new Intent(context, TransactionsActivity.class);
                                break;
                        }

                        if (nativeIntent != null) {
                            context.startActivity(nativeIntent);
                        } else {
                            // Names outside the list are treated as URIs for ACTION_VIEW. Any
                            // exception, such as no app handling the URI, is caught and ignored,
                            // so the click then does nothing.
                            try {
                                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                context.startActivity(fallbackIntent);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                else {
                    // Any other type, including null, gets the same view-intent attempt, with
                    // errors dropped silently.
                    try {
                        Intent defaultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                        context.startActivity(defaultIntent);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            // ========== Case 1 ==========
            case 1: {
                ProfileFragment fragment = (ProfileFragment) this.owner;
                InputDialogBinding dialogBinding = (InputDialogBinding) this.holder;
                Dialog dialog = (Dialog) this.item;
                EditText editText = dialogBinding.inputText;

                // Only emptiness is checked, so a name made only of spaces passes because its
                // length is above zero.
                if (editText.getText().length() > 0 && !editText.getText().toString().equals("")) {
                    // The input dialog is dismissed before the progress dialog appears, so the two
                    // are never on screen together.
                    dialog.dismiss();
                    Methods.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.progress_processing));
                    // After one second, DelayedAction kind 8 runs with the fragment and the
                    // binding that holds the entered text. The no-argument Handler uses the
                    // calling thread's looper, which for a click is the main thread.
                    new Handler().postDelayed(new DelayedAction(fragment, dialogBinding, 8, false), 1000);
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.hint_enter_name), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // ========== Default Case ==========
            default: {
                RedeemFragment fragment = (RedeemFragment) this.owner;
                InputDialogBinding dialogBinding = (InputDialogBinding) this.holder;
                Dialog dialog = (Dialog) this.item;
                EditText emailText = dialogBinding.inputText;

                // Same emptiness-only check as kind 1. The coin check below runs only for
                // non-empty input.
                if (emailText.getText().length() > 0 && !emailText.getText().toString().equals("")) {
                    // Both balances are stored as strings and parsed here. A value that is null or
                    // not a plain integer makes parseInt throw NumberFormatException out of
                    // onClick.
                    int userCoins = Integer.parseInt(Methods.getData(fragment.getContext(), Data.USER_COINS));
                    // The selected entry is the one at index selectedIndex in entries.
                    int redeemCoins = Integer.parseInt(((RedeemItem) fragment.entries.get(fragment.selectedIndex)).coins);

                    // An exact match is enough: 500 stored coins against a 500-coin item proceeds.
                    // 300 coins against a 500 cost shows the not-enough-coins toast and leaves the
                    // dialog open for another try.
                    if (userCoins >= redeemCoins) {
                        dialog.dismiss();
                        Methods.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.progress_processing));
                        // Same one-second delayed hand-off as kind 1, but with DelayedAction kind
                        // 9.
                        new Handler().postDelayed(new DelayedAction(fragment, dialogBinding, 9, false), 1000);
                    } else {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.toast_not_enough_coins), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The empty-input toast names the selected item; for example, an item named X
                    // gives "Please enter X details".
                    Toast.makeText(fragment.getContext(), "Please enter " + ((RedeemItem) fragment.entries.get(fragment.selectedIndex)).name + " details", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
