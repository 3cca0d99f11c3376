/*
 * One listener class serves every dialog button: code picks which static handler of
 * SantaCustomDialog receives the dialog and the clicked view.
 */
package app.ads;

import android.view.View;

import com.welbezo.apkpenghasildana.utils.SantaCustomDialog;

/**
 * Click on a SantaCustomDialog button, forwarded by code: 0 coin, 1 internet, 2 normal and 3
 * insufficient (the second button of each type), 4 the first button, which only dismisses.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final SantaCustomDialog dialog;
    public final int code;

    public DialogClickListener(SantaCustomDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // Any code outside 0 to 3 reaches the dismiss handler, so 4 and unknown codes behave
        // alike.
        switch (code) {
            case 0:
                SantaCustomDialog.onCoinClick(dialog, view);
                return;
            case 1:
                SantaCustomDialog.onCancelClick(dialog, view);
                return;
            case 2:
                SantaCustomDialog.onConfirmClick(dialog, view);
                return;
            case 3:
                SantaCustomDialog.onInsufficientClick(dialog, view);
                return;
            default:
                SantaCustomDialog.onDismissClick(dialog, view);
        }
    }
}
