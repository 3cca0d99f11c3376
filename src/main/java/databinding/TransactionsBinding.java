/*
 * Immutable holder set once in the constructor; unlike TaskBinding it has no empty-state view,
 * only the header and the list.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list screen with the profile header above the list.
 */
public final class TransactionsBinding {
    public final LinearLayout root;
    public final ProfileHeaderBinding header;
    public final RecyclerView recyclerView;

    public TransactionsBinding(LinearLayout root, ProfileHeaderBinding header, RecyclerView recyclerView) {
        this.root = root;
        this.header = header;
        this.recyclerView = recyclerView;
    }
}
