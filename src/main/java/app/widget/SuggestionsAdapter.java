/*
 * Abstract cursor adapter. A subclass fetches a cursor for a query, swaps it in through
 * changeCursor and turns a row back into text with convertToString. Both fields are public and can
 * be set from outside.
 */
package app.widget;

import android.database.Cursor;
import android.view.View;

import app.cursor.CursorAdapterBase;

/**
 * Cursor adapter of search suggestions: searchView is the view they show under, searchable what
 * getSearchManagerSuggestions queries with.
 */
public abstract class SuggestionsAdapter extends CursorAdapterBase {
    public View searchView;
    public Object searchable;

    public abstract Cursor getSearchManagerSuggestions(Object searchable, String query);

    public abstract void changeCursor(Cursor cursor);

    public abstract CharSequence convertToString(Cursor cursor);
}
