/*
 * Keeps a game row's FragmentProfileBinding beside the ViewHolder, whose itemView is that
 * binding's root.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import databinding.FragmentProfileBinding;

public final class GameItemHolder extends RecyclerView.ViewHolder {
    public final FragmentProfileBinding binding;

    public GameItemHolder(FragmentProfileBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

}
