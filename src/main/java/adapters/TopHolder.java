/*
 * Leaderboard row holder; MultiTypeAdapter assigns its HomeLayoutBinding right after constructing
 * it.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import layouts.HomeLayoutBinding;

public final class TopHolder extends RecyclerView.ViewHolder {
    public HomeLayoutBinding binding;

    public TopHolder(View itemView) {
        super(itemView);
    }
}
