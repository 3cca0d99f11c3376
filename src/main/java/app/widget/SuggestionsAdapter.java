package app.widget;

import android.database.Cursor;
import android.view.View;

import app.cursor.CursorAdapterBase;

/**
 * Cursor adapter of search suggestions: m is the view they show under, n what g queries with.
 */
public abstract class SuggestionsAdapter extends CursorAdapterBase {
    public View m;
    public Object n;

    public abstract Cursor g(Object searchable, String query);

    public abstract void changeCursor(Cursor cursor);

    public abstract CharSequence convertToString(Cursor cursor);
}
