/*
 * Abstract adapter that only keeps cursor state in public fields, which subclasses set and read
 * themselves.
 */
package app.cursor;

import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * Adapter over a cursor: the cursor, whether its data is valid, and whether it changed.
 */
public abstract class CursorAdapterBase extends BaseAdapter {
    public boolean dataValid;
    public Cursor cursor;
    public boolean changed;
}
