/*
 * A RecyclerView view holder that carries a FragmentReferBinding, assigned after construction.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databinding.FragmentReferBinding;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {

    public FragmentReferBinding binding;

    public LoadingViewHolder(View view) {
        super(view);
    }
}
