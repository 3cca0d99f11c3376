/*
 * A plain Dialog owned by the given activity; its only change is a transparent window background.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Dialog behind Methods.showProgressDialog; its window background is transparent, so only the
 * content view set by the caller is drawn.
 */
public final class ProgressDialog extends Dialog {

    public ProgressDialog(Activity activity) {
        super(activity);
        // Set in the constructor, so it is in place before the caller sets any content or shows
        // the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
