/*
 * Builds a modal dialog from one inflated layout whose controls are shown or hidden by a type
 * string: coin, input, internet, normal or insufficient. The constructor checks that every
 * required child view exists, sizes the window to 90% of screen width and a caller-given height,
 * then fills the texts and wires the buttons with DialogClickListener codes. The static on*Click
 * methods let outside code reach the private handlers, which notify the one
 * OnDialogButtonClickListener. That listener is set after construction, as checkVpnService does.
 */
package com.welbezo.apkpenghasildana.utils;

import databinding.DialogBinding;

import app.ads.BlurLayoutListener;
import app.ads.DialogClickListener;
import app.ads.OnDialogButtonClickListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import views.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;
import com.welbezo.apkpenghasildana.R;

public class SantaCustomDialog extends Dialog {

    private final DialogBinding scDialogBinding;
    /**
     * May stay null; every notifying handler checks for that, so a click before it is set runs
     * only the dismiss step, if the handler has one.
     */
    private OnDialogButtonClickListener onDialogButtonClickListener;

    /**
     * height is applied to the window in pixels, and a secondHint of "null" hides the second input
     * in the input type. A type that matches no branch keeps the layout's default visibilities but
     * still gets its texts and the cancel listener.
     */
    public SantaCustomDialog(Context context, String dialogType, int height, int drawableRes, String title, String message, String warningMsg, String negativeText, String positiveText, String firstHint, String secondHint) {
        super(context);

        View rootView = getLayoutInflater().inflate(R.layout.dialog_santa_custom, null, false);

        // every required child view must be present in the inflated layout
        SantaBlurView blurView = (SantaBlurView) ViewFinder.findChildViewById(R.id.blurView, rootView);
        if (blurView == null) {
            throw missingView(rootView, R.id.blurView);
        }
        LinearLayout firstLayoutBtn = (LinearLayout) ViewFinder.findChildViewById(R.id.cancelButton, rootView);
        if (firstLayoutBtn == null) {
            throw missingView(rootView, R.id.cancelButton);
        }
        TextView firstLayoutTv = (TextView) ViewFinder.findChildViewById(R.id.cancelText, rootView);
        if (firstLayoutTv == null) {
            throw missingView(rootView, R.id.cancelText);
        }
        LinearLayout secondLayoutBtn = (LinearLayout) ViewFinder.findChildViewById(R.id.confirmButton, rootView);
        if (secondLayoutBtn == null) {
            throw missingView(rootView, R.id.confirmButton);
        }
        TextView secondLayoutTv = (TextView) ViewFinder.findChildViewById(R.id.confirmText, rootView);
        if (secondLayoutTv == null) {
            throw missingView(rootView, R.id.confirmText);
        }
        // buttonsLayout and dialogContent are checked for presence but not kept.
        if (ViewFinder.findChildViewById(R.id.buttonsLayout, rootView) == null) {
            throw missingView(rootView, R.id.buttonsLayout);
        }
        LinearLayout insufficientCoinLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.insufficientCoinLayout, rootView);
        if (insufficientCoinLayout == null) {
            throw missingView(rootView, R.id.insufficientCoinLayout);
        }
        TextView insufficientCoinTv = (TextView) ViewFinder.findChildViewById(R.id.insufficientCoinTv, rootView);
        if (insufficientCoinTv == null) {
            throw missingView(rootView, R.id.insufficientCoinTv);
        }
        TextView messageTv = (TextView) ViewFinder.findChildViewById(R.id.messageText, rootView);
        if (messageTv == null) {
            throw missingView(rootView, R.id.messageText);
        }
        ImageView dialogImageView = (ImageView) ViewFinder.findChildViewById(R.id.dialogImage, rootView);
        if (dialogImageView == null) {
            throw missingView(rootView, R.id.dialogImage);
        }
        EditText etFirst = (EditText) ViewFinder.findChildViewById(R.id.etFirst, rootView);
        if (etFirst == null) {
            throw missingView(rootView, R.id.etFirst);
        }
        EditText etSecond = (EditText) ViewFinder.findChildViewById(R.id.etSecond, rootView);
        if (etSecond == null) {
            throw missingView(rootView, R.id.etSecond);
        }
        ImageView iconImageView = (ImageView) ViewFinder.findChildViewById(R.id.iconImageView, rootView);
        if (iconImageView == null) {
            throw missingView(rootView, R.id.iconImageView);
        }
        LottieAnimationView coinAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(R.id.coinAnimation, rootView);
        if (coinAnimationView == null) {
            throw missingView(rootView, R.id.coinAnimation);
        }
        TextView titleTv = (TextView) ViewFinder.findChildViewById(R.id.titleTv, rootView);
        if (titleTv == null) {
            throw missingView(rootView, R.id.titleTv);
        }
        if (ViewFinder.findChildViewById(R.id.dialogContent, rootView) == null) {
            throw missingView(rootView, R.id.dialogContent);
        }

        // The inflated root has to be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout scDialogView = (RelativeLayout) rootView;
        this.scDialogBinding = new DialogBinding();

        setContentView(scDialogView);
        // Back presses and outside touches cannot close the dialog, which leaves closing to the
        // button handlers or to the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A transparent window background drops the default dialog frame, so the layout's own
        // background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getAttributes().windowAnimations = android.R.anim.fade_in;

        // The width is set on a copy, then the live attributes are fetched again for the height,
        // so both values are applied. For example, a screen 1080 pixels wide gives a width of 972.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        params.width = (int) (screenWidth * 0.9);
        getWindow().setAttributes(params);

        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.height = height;
        getWindow().setAttributes(params1);

        // Registers BlurLayoutListener on the blur view's tree so it runs on global layout passes.
        blurView.getViewTreeObserver().addOnGlobalLayoutListener(new BlurLayoutListener(blurView, context, blurView));

        // coin: shows the animation instead of the icon, no inputs and only the confirm button,
        // with code 0; the insufficient block keeps its layout default.
        if (dialogType.equalsIgnoreCase("coin")) {
            coinAnimationView.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.GONE);
            etFirst.setVisibility(View.GONE);
            etSecond.setVisibility(View.GONE);
            firstLayoutBtn.setVisibility(View.GONE);
            secondLayoutBtn.setVisibility(View.VISIBLE);

            secondLayoutBtn.setOnClickListener(new DialogClickListener(this, 0));
        } else if (dialogType.equalsIgnoreCase("input")) {
            coinAnimationView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            insufficientCoinLayout.setVisibility(View.GONE);
            etFirst.setVisibility(View.VISIBLE);
            if (secondHint.equalsIgnoreCase("null")) {
                etSecond.setVisibility(View.GONE);
            }

            etFirst.setHint(firstHint);
            etSecond.setHint(secondHint);

        } else if (dialogType.equalsIgnoreCase("internet")) {
            coinAnimationView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            insufficientCoinLayout.setVisibility(View.GONE);
            etFirst.setVisibility(View.GONE);
            etSecond.setVisibility(View.GONE);
            firstLayoutBtn.setVisibility(View.GONE);
            secondLayoutBtn.setVisibility(View.VISIBLE);

            secondLayoutBtn.setOnClickListener(new DialogClickListener(this, 1));
        } else if (dialogType.equalsIgnoreCase("normal")) {
            coinAnimationView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            insufficientCoinLayout.setVisibility(View.GONE);
            etFirst.setVisibility(View.GONE);
            etSecond.setVisibility(View.GONE);
            firstLayoutBtn.setVisibility(View.VISIBLE);
            secondLayoutBtn.setVisibility(View.VISIBLE);

            secondLayoutBtn.setOnClickListener(new DialogClickListener(this, 2));
        } else if (dialogType.equalsIgnoreCase("insufficient")) {
            coinAnimationView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            insufficientCoinLayout.setVisibility(View.VISIBLE);
            dialogImageView.setImageResource(R.drawable.not_enough);
            insufficientCoinTv.setTextSize(15F);
            etFirst.setVisibility(View.GONE);
            etSecond.setVisibility(View.GONE);
            firstLayoutBtn.setVisibility(View.VISIBLE);
            secondLayoutBtn.setVisibility(View.VISIBLE);

            secondLayoutBtn.setOnClickListener(new DialogClickListener(this, 3));
        }

        // The icon and texts are set after the branch for every type, so the type changes only
        // visibility and listeners.
        iconImageView.setImageResource(drawableRes);

        titleTv.setText(title);
        messageTv.setText(message);
        insufficientCoinTv.setText(warningMsg);
        firstLayoutTv.setText(negativeText);
        secondLayoutTv.setText(positiveText);

        // The cancel button always gets code 4, whatever the type, even where it is hidden.
        firstLayoutBtn.setOnClickListener(new DialogClickListener(this, 4));
    }

    /**
     * Returned rather than thrown, so each check reads as a throw statement; the message holds the
     * full resource name of the missing id.
     */
    private static NullPointerException missingView(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Each static entry point hands a click to the matching private handler of the given dialog.
     */
    public static void onConfirmClick(SantaCustomDialog scDialog, View view) {
        scDialog.confirmClick(view);
    }

    public static void onCancelClick(SantaCustomDialog scDialog, View view) {
        scDialog.cancelClick(view);
    }

    public static void onDismissClick(SantaCustomDialog scDialog, View view) {
        scDialog.dismissClick(view);
    }

    public static void onInsufficientClick(SantaCustomDialog scDialog, View view) {
        scDialog.insufficientClick(view);
    }

    public static void onCoinClick(SantaCustomDialog scDialog, View view) {
        scDialog.coinClick(view);
    }

    /**
     * Notifies the listener before dismissing, so the listener runs while the dialog is still
     * showing.
     */
    private void confirmClick(View v) {

        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onDialogButtonClick();
        }
        dismiss();
    }

    /**
     * Notifies the listener but leaves the dialog open; closing it is up to the listener.
     */
    private void coinClick(View v) {

        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onDialogButtonClick();
        }
    }

    /**
     * Like coinClick, it notifies the listener without dismissing.
     */
    private void insufficientClick(View v) {

        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onDialogButtonClick();
        }
    }

    /**
     * Calls the same listener method as confirm with no arguments, so the listener cannot tell
     * which button was pressed.
     */
    private void cancelClick(View v) {
        if (onDialogButtonClickListener != null) {
            onDialogButtonClickListener.onDialogButtonClick();
        }
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    private void dismissClick(View v) {
        dismiss();
    }

    /**
     * Replaces any earlier listener; one listener serves every notifying button.
     */
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.onDialogButtonClickListener = onDialogButtonClickListener;
    }
}
