/*
 * A RecyclerView view holder for history rows whose HomeLayoutBinding is assigned after
 * construction.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import layouts.HomeLayoutBinding;

public final class StatusViewHolder extends RecyclerView.ViewHolder {

    public HomeLayoutBinding binding;

    public StatusViewHolder(View view) {
        super(view);
    }
}
