/*
 * Immutable holder of the root, the empty-state block, a nested header binding and the list, all
 * set once; header views are reached through header, not directly.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list screen with the profile header, the list and an empty-state block that shows when the
 * list has no rows.
 */
public final class TaskBinding {
    public final LinearLayout root;
    public final LinearLayout emptyView;
    public final ProfileHeaderBinding header;
    public final RecyclerView recyclerView;

    public TaskBinding(LinearLayout root, LinearLayout emptyView, ProfileHeaderBinding header, RecyclerView recyclerView) {
        this.root = root;
        this.emptyView = emptyView;
        this.header = header;
        this.recyclerView = recyclerView;
    }
}
