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
import compat.ColorResolver;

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

import databinding.DialogBinding2;
import models.ActionItem;
import models.RedeemItem;

/**
 * One listener serves three click sources, chosen by kind. owner, holder and item are cast to
 * different types per kind, so the constructor arguments must match the kind.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;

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
        // Kind 0 is a PhotoAdapter item, kind 1 is the profile dialog, and any other value is the
        // redeem dialog.
        switch (this.kind) {
            // ========== Case 0 ==========
            case 0: {
                PhotoAdapter adap = (PhotoAdapter) this.owner;
                PhotoHolder phot = (PhotoHolder) this.holder;
                ActionItem actio = (ActionItem) this.item;
                adap.getClass();

                Context cont = phot.itemView.getContext();
                String acti = actio.target;
                String stri = actio.type;

                // The type comparison ignores case. A null or unknown type matches no branch and
                // reaches the final else, which opens the target as a view intent.
                if ("inapp_browser".equalsIgnoreCase(stri)) {
                    CustomTabsIntent.Builder b = new CustomTabsIntent.Builder();
                    b.setToolbarColor(ColorResolver.getColor(cont, R.color.custom_tab_toolbar));
                    // Opening and closing both slide the new screen in from the left and the old one
                    // out to the right.
                    b.setStartAnimations(cont, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    b.setExitAnimations(cont, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    CustomTabsIntent customTabsInte = b.build();
                    Uri uri = Uri.parse(acti);
                    customTabsInte.launchUrl(cont, uri);
                }

                else if ("external_browser".equalsIgnoreCase(stri)) {
                    Intent viewInt = new Intent(Intent.ACTION_VIEW, Uri.parse(acti));
                    cont.startActivity(viewInt);
                }

                else if ("activity".equalsIgnoreCase(stri)) {
                    // A null or empty target does nothing for the activity type.
                    if (acti != null && !acti.isEmpty()) {
                        String cleanTarget = acti;
                        Intent nativeInte = null;

                        // Unlike the type check, these names must match exactly, including case.
                        switch (cleanTarget) {
                            case "MainActivity":
                                nativeInte = new Intent(cont, MainActivity.class);
                                break;
                            case "SpinActivity":
                                nativeInte = new Intent(cont, SpinActivity.class);
                                break;
                            case "GameActivity":
                                nativeInte = new Intent(cont, GameActivity.class);
                                break;
                            case "TaskActivity":
                                nativeInte = new Intent(cont, TaskActivity.class);
                                break;
                            case "DagetActivity":
                                nativeInte = new Intent(cont, DagetActivity.class);
                                break;
                            case "NotifDagetActivity":
                                nativeInte = new Intent(cont, NotifDagetActivity.class);
                                break;
                            case "TransactionsActivity":
                                nativeInte = new Intent(cont, TransactionsActivity.class);
                                break;
                        }

                        // An unknown name is tried as a URI. Any failure, such as no app handling
                        // it, is swallowed.
                        if (nativeInte != null) {
                            cont.startActivity(nativeInte);
                        } else {
                            try {
                                Intent fallbackInte = new Intent(Intent.ACTION_VIEW, Uri.parse(acti));
                                cont.startActivity(fallbackInte);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                else {
                    try {
                        Intent defaultInte = new Intent(Intent.ACTION_VIEW, Uri.parse(acti));
                        cont.startActivity(defaultInte);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            // ========== Case 1 ==========
            case 1: {
                ProfileFragment prof = (ProfileFragment) this.owner;
                DialogBinding2 dial = (DialogBinding2) this.holder;
                Dialog di = (Dialog) this.item;
                EditText editText = dial.inputText;

                // Requires non-empty input; whitespace alone passes this check.
                if (editText.getText().length() > 0 && !editText.getText().toString().equals("")) {
                    di.dismiss();
                    Methods.showProgressDialog(prof.getActivity(), prof.getString(R.string.progress_processing));
                    // The progress dialog shows first. DelayedAction kind 8 runs one second later
                    // with the fragment and the dialog binding.
                    new Handler().postDelayed(new DelayedAction(prof, dial, 8, false), 1000);
                } else {
                    Toast.makeText(prof.getContext(), prof.getString(R.string.hint_enter_name), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // ========== Default Case ==========
            default: {
                RedeemFragment redee = (RedeemFragment) this.owner;
                DialogBinding2 dialo = (DialogBinding2) this.holder;
                Dialog dia = (Dialog) this.item;
                EditText emailText = dialo.inputText;

                if (emailText.getText().length() > 0 && !emailText.getText().toString().equals("")) {
                    // The coin balance is stored as a string, so a non-numeric or empty stored
                    // value makes parseInt throw NumberFormatException.
                    int cid = Integer.parseInt(Methods.getData(redee.getContext(), Data.USER_COINS));
                    // The selected entry is the one at index spanCount in entries.
                    int redeem = Integer.parseInt(((RedeemItem) redee.entries.get(redee.spanCount)).coins);

                    // An equal balance is enough: 500 coins can redeem a 500-coin entry.
                    if (cid >= redeem) {
                        dia.dismiss();
                        Methods.showProgressDialog(redee.getActivity(), redee.getString(R.string.progress_processing));
                        new Handler().postDelayed(new DelayedAction(redee, dialo, 9, false), 1000);
                    } else {
                        Toast.makeText(redee.getContext(), redee.getString(R.string.toast_not_enough_coins), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The message names the selected entry so the user knows which details to
                    // enter.
                    Toast.makeText(redee.getContext(), "Please enter " + ((RedeemItem) redee.entries.get(redee.spanCount)).name + " details", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
