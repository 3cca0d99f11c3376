/*
 * Click listener that closes the dialog it was built with; every action value, including 0, ends
 * in the same dismiss() call.
 */
package app.fragments.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
	public final int action;
	public final Dialog dialog;

	public DialogDismissListener(Dialog dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				this.dialog.dismiss();
				return;
			default:
				this.dialog.dismiss();
				return;
		}
	}
}
