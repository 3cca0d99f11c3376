/*
 * Glide callback for one slider row that ends the shimmer placeholder once the image load
 * finishes. A failure hides the shimmer and shows the image view at once. Success instead posts a
 * DelayedRunnable for the holder one second later.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import runnables.DelayedRunnable;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final PhotoHolder holder;

    public ImageLoadListener(PhotoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        ((ShimmerFrameLayout) holder.binding.shimmer).stopShimmer();
        ((ShimmerFrameLayout) holder.binding.shimmer).setVisibility(View.GONE);
        ((RoundedImageView) holder.binding.image).setVisibility(View.VISIBLE);

        // Returning false lets Glide carry on and put the error drawable into the target itself.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Handler handler = new Handler();

        DelayedRunnable handlerRunnable = new DelayedRunnable(holder, 6);
        handler.postDelayed(handlerRunnable, 1000);

        // Also false, so Glide still sets the loaded drawable on the image view; only the
        // follow-up runnable is delayed.
        return false;
    }
}
