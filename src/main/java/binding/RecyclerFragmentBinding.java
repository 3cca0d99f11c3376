/*
 * Immutable pair of a fragment's RelativeLayout root and its RecyclerView, both set once in the
 * constructor.
 */
package binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A fragment page that is a list under a RelativeLayout root.
 */
public final class RecyclerFragmentBinding {
    public final RelativeLayout rootView;
    public final RecyclerView recyclerView;

    public RecyclerFragmentBinding(RelativeLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }
}
