/*
 * Content observer that re-queries the suggestions adapter's open cursor when its content changes
 * and stores the requery result in the adapter's changed flag.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import app.widget.SuggestionsAdapter;

public final class CursorContentObserver extends ContentObserver {
    public final SuggestionsAdapter adapter;

    public CursorContentObserver(SuggestionsAdapter adapter) {
        // A Handler built without arguments binds onChange delivery to the looper of the thread
        // that creates this observer.
        super(new Handler());
        this.adapter = adapter;
    }

    /**
     * Returning true asks for change notifications caused by this process itself as well.
     */
    public final boolean deliverSelfNotifications() {
        return true;
    }

    public final void onChange(boolean selfChange) {
        CursorAdapterBase adapterBase = adapter;
        // Re-query the open cursor when its content changes
        if (adapterBase.dataValid) {
            Cursor cursor = adapterBase.cursor;
            if (cursor != null && !cursor.isClosed()) {
                adapterBase.changed = adapterBase.cursor.requery();
            }
        }
    }
}
