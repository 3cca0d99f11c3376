/*
 * Wraps a row view; its ItemBinding stays null until a caller assigns it after construction.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

public final class PlainHolder extends RecyclerView.ViewHolder {
    public ItemBinding binding;

    public PlainHolder(View itemView) {
        super(itemView);
    }

}
