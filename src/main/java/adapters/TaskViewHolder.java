/*
 * A RecyclerView view holder for task rows whose ItemBinding is assigned after construction.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

public final class TaskViewHolder extends RecyclerView.ViewHolder {

    public ItemBinding binding;

    public TaskViewHolder(View view) {
        super(view);
    }
}
