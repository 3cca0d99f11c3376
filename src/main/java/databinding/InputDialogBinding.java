/*
 * Immutable holder of the dialog's eight views, each typed to its widget class so callers use them
 * without casts; all are set once in the constructor.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.utils.SantaBlurView;

/**
 * The input dialog used for editing the profile name and for redeem details. inputText is the
 * field the confirm button reads.
 */
public final class InputDialogBinding {
    public final RelativeLayout rootView;
    public final SantaBlurView blurView;
    public final LinearLayout cancelButton;
    public final LinearLayout confirmButton;
    public final TextView messageText;
    public final EditText inputText;
    public final ImageView iconView;
    public final TextView titleText;

    /**
     * Cancel precedes confirm, and messageText precedes inputText, with titleText last. Swapping
     * the two LinearLayouts, or messageText and titleText, still compiles but binds the wrong
     * views.
     */
    public InputDialogBinding(RelativeLayout rootView, SantaBlurView blurView, LinearLayout cancelButton,
                          LinearLayout confirmButton, TextView messageText, EditText inputText,
                          ImageView iconView, TextView titleText) {
        this.rootView = rootView;
        this.blurView = blurView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.inputText = inputText;
        this.iconView = iconView;
        this.titleText = titleText;
    }
}
