/*
 * Filter for the suggestions adapter. performFiltering runs the search-manager query for the typed
 * text and wraps the resulting cursor, and publishResults swaps that cursor into the adapter. The
 * adapter field must hold a SuggestionsAdapter before filtering starts, because each method casts
 * it. A query that throws, returns null or runs while the view is hidden gives an empty result.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import app.widget.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {
    public CursorAdapterBase adapter;

    public final CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionsAdapter) this.adapter).convertToString((Cursor) resultValue);
    }

    public final FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        CursorAdapterBase adapterBase = this.adapter;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapterBase;
        View view = suggestionsAdapter.searchView;
        String query = constraint == null ? "" : constraint.toString();
        // Only query while the view is visible on screen
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionsAdapter.getSearchManagerSuggestions(suggestionsAdapter.searchable, query);
                if (cursor != null) {
                    // Calling getCount makes a lazy cursor run its query here, inside the try and
                    // on the filter's worker thread, so any failure is caught.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults filterResults = new FilterResults();
        if (cursor == null) {
            filterResults.count = 0;
            filterResults.values = null;
        } else {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        }
        return filterResults;
    }

    public final void publishResults(CharSequence constraint, FilterResults filterResults) {
        CursorAdapterBase adapterBase = this.adapter;
        Cursor cursor = adapterBase.cursor;
        Object newCursor = filterResults.values;
        // A null result, or the cursor already in use, changes nothing, so an empty result keeps
        // the old suggestions on screen.
        if (newCursor != null && newCursor != cursor) {
            ((SuggestionsAdapter) adapterBase).changeCursor((Cursor) newCursor);
        }
    }
}
