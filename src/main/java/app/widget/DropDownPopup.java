/*
 * Abstract base that leaves show and dismiss to subclasses; popupWindow is public and non-final,
 * so any caller can replace it.
 */
package app.widget;

import android.widget.PopupWindow;

/**
 * A drop-down shown in popupWindow.
 */
public abstract class DropDownPopup {
    public PopupWindow popupWindow;

    public abstract void show();

    public abstract void dismiss();
}
