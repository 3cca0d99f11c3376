/*
 * Handles taps for a mission screen, a game list, a redeem list and a task list through one
 * listener, choosing the branch by kind and casting target to the owner that branch expects. Kind
 * 0 checks the mission order, the limit of five, the network and the rewarded-ad setup before
 * showing a rewarded ad. Kind 1 opens a game link and starts the game timer, and kind 2 builds and
 * shows a redeem input dialog for the fragment's chosen row. Any other kind opens a task link,
 * with the stored email added when present, and starts the task countdown. index is the tapped
 * position and is written into the owner's selection field before later steps read it.
 */
package app.activity.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.NotifDagetMisiKhususActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fragments.RedeemFragment;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.welbezo.apkpenghasildana.utils.SantaBlurView;

import adapters.ClickHandler;
import adapters.GameListAdapter;
import adapters.ListingAdapter;
import adapters.TaskAdapter;
import app.ads.BlurLayoutListener;
import app.ads.RewardedAdManager;
import app.fragments.listeners.DialogDismissListener;
import app.tasks.TaskRunnable;
import androidx.core.content.ContextCompat;
import databinding.InputDialogBinding;
import models.GameItem;
import models.RedeemItem;
import models.TaskItem;
import rewards.MissionRewardListener;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is created per clickable view. kind must match the runtime type of target, because
 * onClick casts target without checking and a mismatch throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Tapped row or mission position. It is used to index the owner's lists, so it must be inside
     * their bounds.
     */
    private final int index;
    private final Object target;
    /**
     * Selects the onClick branch: 0 is the mission screen, 1 the game adapter, 2 the redeem
     * adapter, and any other value the task adapter.
     */
    private final int kind;

    public ActionClickListener(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                NotifDagetMisiKhususActivity missionActivity = (NotifDagetMisiKhususActivity) target;
                int currentMission = missionActivity.currentMissionIndex;
                int position = index;
                // The checks run in this order. A current mission index of 5 or more blocks every
                // tap. Otherwise only the position equal to currentMissionIndex may start, so with
                // currentMissionIndex 2 a tap on position 1 or 3 is refused with a message.
                if (currentMission >= 5) {
                    Methods.showSuccessResponse("NotifDagetMisiKhususActivity",
                            "Kamu harus menunggu sebelum misi bisa diulang lagi.", missionActivity);
                } else if (position != currentMission) {
                    Methods.showSuccessResponse("NotifDagetMisiKhususActivity",
                            "Selesaikan misi sebelumnya terlebih dahulu.", missionActivity);
                } else if (!Methods.isNetworkConnected(missionActivity)) {
                    // Without a network, the activity's prepared dialog is shown if it exists.
                    // When that dialog is null the tap does nothing.
                    Dialog dialog = missionActivity.internetDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    // The ad path needs all three conditions together: the stored ad network name
                    // equals google_ads_manager ignoring case, rewardConfig is loaded with
                    // rewardedEnabled set, and the unit id is non-empty. A null stored name simply
                    // makes equalsIgnoreCase return false.
                    if ("google_ads_manager".equalsIgnoreCase(Methods.getData(missionActivity, Data.ADS_NETWORK_NAME))) {
                        RewardConfig rewardConfig = missionActivity.rewardConfig;
                        if (rewardConfig != null && rewardConfig.rewardedEnabled) {
                            String adUnitId = rewardConfig.adUnitId;
                            if (adUnitId != null && !adUnitId.isEmpty()) {
                                // The listener is given position, the mission index that passed
                                // the checks above. Returning here skips the not-ready message
                                // below.
                                RewardedAdManager.showRewardedAd(missionActivity, missionActivity.rewardConfig.adUnitId,
                                        new MissionRewardListener(missionActivity, position));
                                return;
                            }
                        }
                    }
                    // Reached whenever any ad condition fails, so a missing config, a disabled
                    // reward and an empty unit id all lead to the same message.
                    Methods.showSuccessResponse("NotifDagetMisiKhususActivity",
                            "Video belum siap. Silakan coba lagi beberapa saat lagi.", missionActivity);
                }
                return;
            }
            case 1: {
                GameListAdapter adapter = (GameListAdapter) target;
                GameActivityListener callback = adapter.callback;
                // With no callback on the adapter, the tap is ignored.
                if (callback != null) {
                    List items = adapter.items;
                    int position = index;
                    // The link comes from the adapter's items, but minutes is read from
                    // gameActivity.games at the same position, so both lists must share order and
                    // size.
                    String url = ((GameItem) items.get(position)).link;
                    GameActivity gameActivity = callback.activity;
                    // selectedIndex and timeLeft are set before the URL opens and the
                    // timer starts.
                    gameActivity.selectedIndex = position;
                    // minutes is a string, so a non-numeric value throws
                    // NumberFormatException. "15" gives 900 seconds.
                    gameActivity.timeLeft = Long.parseLong(((GameItem) gameActivity.games.get(position)).minutes) * 60L;
                    gameActivity.openUrlInCustomTab(url);
                    // timerTask is assigned before startTimer is called, so it is already in place
                    // when the timer starts.
                    gameActivity.timerTask = new TaskRunnable(gameActivity, 1);
                    gameActivity.startTimer();
                }
                return;
            }
            case 2: {
                // The adapter's callback must be set, because it is dereferenced without a check.
                // The chosen row is stored on the fragment before the dialog is built.
                RedeemFragment fragment = ((ListingAdapter) target).callback.fragment;
                fragment.selectedIndex = index;
                Dialog dialog = new Dialog(fragment.getContext());
                View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_redeem, null, false);
                // missingId always holds the id of the view about to be looked up. If any lookup
                // in the chain returns null, control leaves the nested ifs with that id and the
                // throw below names it. For example, a layout without cancelText leaves missingId
                // at cancelText's id.
                int missingId = R.id.blurView;
                SantaBlurView blurView = (SantaBlurView) ViewFinder.findChildViewById(R.id.blurView, dialogView);
                if (blurView != null) {
                    missingId = R.id.cancelButton;
                    LinearLayout cancelButton = (LinearLayout) ViewFinder.findChildViewById(R.id.cancelButton, dialogView);
                    if (cancelButton != null) {
                        missingId = R.id.cancelText;
                        if (ViewFinder.findChildViewById(R.id.cancelText, dialogView) != null) {
                            missingId = R.id.confirmButton;
                            LinearLayout confirmButton = (LinearLayout) ViewFinder.findChildViewById(R.id.confirmButton, dialogView);
                            if (confirmButton != null) {
                                missingId = R.id.confirmText;
                                if (ViewFinder.findChildViewById(R.id.confirmText, dialogView) != null) {
                                    missingId = R.id.buttonsLayout;
                                    if (ViewFinder.findChildViewById(R.id.buttonsLayout, dialogView) != null) {
                                        missingId = R.id.messageText;
                                        TextView messageText = (TextView) ViewFinder.findChildViewById(R.id.messageText, dialogView);
                                        if (messageText != null) {
                                            missingId = R.id.etFirst;
                                            EditText amountInput = (EditText) ViewFinder.findChildViewById(R.id.etFirst, dialogView);
                                            if (amountInput != null) {
                                                missingId = R.id.iconImageView;
                                                ImageView iconView = (ImageView) ViewFinder.findChildViewById(R.id.iconImageView, dialogView);
                                                if (iconView != null) {
                                                    missingId = R.id.coinAnimation;
                                                    if (ViewFinder.findChildViewById(R.id.coinAnimation, dialogView) != null) {
                                                        missingId = R.id.titleTv;
                                                        TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.titleTv, dialogView);
                                                        if (titleText != null) {
                                                            missingId = R.id.dialogContent;
                                                            if (ViewFinder.findChildViewById(R.id.dialogContent, dialogView) != null) {
                                                                // Reached only when all twelve looked-up views
                                                                // exist. The inflated root is cast to
                                                                // RelativeLayout, so a root of any other type throws
                                                                // ClassCastException.
                                                                RelativeLayout root = (RelativeLayout) dialogView;
                                                                // The binding holds the root and seven of the
                                                                // checked views; the other five are only checked for
                                                                // presence.
                                                                InputDialogBinding binding = new InputDialogBinding(root, blurView,
                                                                        cancelButton, confirmButton, messageText, amountInput,
                                                                        iconView, titleText);
                                                                dialog.setContentView(root);
                                                                // Back presses and outside touches are both
                                                                // disabled, so the dialog closes only through its
                                                                // own buttons.
                                                                dialog.setCancelable(false);
                                                                dialog.setCanceledOnTouchOutside(false);
                                                                // The background is fully transparent, so only the
                                                                // layout itself is drawn.
                                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
                                                                // The current window attributes are copied and width
                                                                // is overridden with 90% of the screen width. For
                                                                // example, 1080 pixels gives 972.
                                                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                                                params.copyFrom(dialog.getWindow().getAttributes());
                                                                params.width = (int) (fragment.getResources()
                                                                        .getDisplayMetrics().widthPixels * 0.9);
                                                                dialog.getWindow().setAttributes(params);
                                                                // A second pass on the attributes just applied sets
                                                                // the height to a fixed 1100 pixels, whatever the
                                                                // screen size.
                                                                WindowManager.LayoutParams attributes = dialog.getWindow()
                                                                        .getAttributes();
                                                                attributes.height = 1100;
                                                                dialog.getWindow().setAttributes(attributes);
                                                                Context context = fragment.getContext();
                                                                // The blur listener runs on global layout passes of
                                                                // the dialog's view tree, when view sizes are known.
                                                                // It receives blurView as two of its three
                                                                // arguments.
                                                                blurView.getViewTreeObserver()
                                                                        .addOnGlobalLayoutListener(new BlurLayoutListener(blurView,
                                                                                context, blurView));
                                                                iconView.setImageResource(R.drawable.ic_redeem_dialog);
                                                                titleText.setText(fragment.getString(R.string.redeem_dialog_title));
                                                                messageText.setText(fragment.getString(R.string.redeem_dialog_message));
                                                                // The hint reads the name of the row chosen
                                                                // through selectedIndex, which was set above.
                                                                amountInput.setHint(fragment.getString(R.string.redeem_hint_prefix) + " "
                                                                        + ((RedeemItem) fragment.entries.get(fragment.selectedIndex)).name
                                                                        + " " + fragment.getString(R.string.redeem_hint_suffix));
                                                                // Cancel gets a dismiss listener for this dialog.
                                                                // Confirm is given the fragment, the binding and the
                                                                // dialog, so the input field and this dialog are
                                                                // reachable from its handler.
                                                                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
                                                                confirmButton.setOnClickListener(new ClickHandler(fragment, binding,
                                                                        dialog, 2));
                                                                dialog.show();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup failed. The id is turned into its resource name so
                // the exception names the view that dialog_redeem lacks.
                String resourceName = dialogView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Any kind other than 0, 1 or 2 is handled as a task tap. callback is dereferenced
            // directly here, so the adapter must have one.
            default: {
                TaskAdapter adapter = (TaskAdapter) target;
                TaskActivityListener callback = adapter.callback;
                ArrayList items = adapter.arrayList;
                int position = index;
                // The link comes from the adapter's list, while minutes and openMode come from
                // taskActivity.items at the same position, so the two lists must line up.
                String url = ((TaskItem) items.get(position)).link;
                TaskActivity taskActivity = callback.activity;
                taskActivity.position = position;
                // minutes must parse as a long: "10" gives 600 seconds.
                taskActivity.remainingSeconds = Long.parseLong(taskActivity.items.get(position).minutes) * 60L;
                // selected is read back from the field just written, so it equals position.
                int selected = taskActivity.position;
                String email = Methods.getData(taskActivity, Data.USER_EMAIL);
                // The email is added only when it is stored and non-empty. Uri.Builder encodes the
                // value, so an @ in the address becomes %40 in the query.
                if (email != null && !email.isEmpty()) {
                    try {
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter("email", email);
                        url = builder.build().toString();
                    } catch (Exception e) {
                        Log.w(taskActivity.tag, "Ada indikasi kegagalan: " + e.getMessage());
                    }
                }
                // An openMode of inapp_browser, compared ignoring case, opens a Custom Tab with
                // the app's toolbar colour and slide animations. Any other value hands the URL to
                // whichever app handles ACTION_VIEW.
                if (taskActivity.items.get(selected).openMode.equalsIgnoreCase("inapp_browser")) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(taskActivity, R.color.custom_tab_toolbar));
                    builder.setStartAnimations(taskActivity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    builder.setExitAnimations(taskActivity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    builder.build().launchUrl(taskActivity, Uri.parse(url));
                } else {
                    taskActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Both fields are set after the link is launched and before startCountdown is
                // called.
                taskActivity.returnedFromAd = true;
                taskActivity.countdownRunnable = new TaskRunnable(taskActivity, 4);
                taskActivity.startCountdown();
                return;
            }
        }
    }
}
