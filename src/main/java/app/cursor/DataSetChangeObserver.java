/*
 * Data set observer that serves one of two targets, chosen by kind. For a suggestions adapter, it
 * mirrors each event into the adapter's changed flag and passes it on as a change or invalidation
 * notice. For a drop-down popup, it shows the popup again on change if it is open and dismisses it
 * on invalidation.
 */
package app.cursor;

import android.database.DataSetObserver;

import app.widget.DropDownPopup;
import app.widget.SuggestionsAdapter;

public final class DataSetChangeObserver extends DataSetObserver {
    // 0 observes a suggestions adapter, any other value a drop-down popup
    public final int kind;
    public final Object target;

    /**
     * kind must match the target's type, since each event casts target accordingly; a mismatched
     * pair throws ClassCastException.
     */
    public DataSetChangeObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final void onChanged() {
        switch (kind) {
            case 0:
                SuggestionsAdapter adapter = (SuggestionsAdapter) target;
                adapter.changed = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                DropDownPopup popup = (DropDownPopup) target;
                // A data change never opens a popup that is not already showing.
                if (popup.popupWindow.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    public final void onInvalidated() {
        switch (kind) {
            case 0:
                SuggestionsAdapter adapter = (SuggestionsAdapter) target;
                adapter.changed = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((DropDownPopup) target).dismiss();
                return;
        }
    }
}
