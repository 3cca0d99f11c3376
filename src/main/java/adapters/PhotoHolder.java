/*
 * Keeps a slider row's CacheFactory binding and uses its root RelativeLayout as the ViewHolder's
 * itemView.
 */
package adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import common.CacheFactory;

public final class PhotoHolder extends RecyclerView.ViewHolder {
    public final CacheFactory binding;

    public PhotoHolder(CacheFactory binding) {
        super((RelativeLayout) binding.root);
        this.binding = binding;
    }

}
