/*
 * Feeds slider images to a ViewPager2. Each bind shows a shimmer, hides the image and starts a
 * Glide load, and its ImageLoadListener later swaps the two back. Tapping an image hands its
 * ActionItem to a kind-0 ClickHandler. Binding the last position posts scrollRunnable to the
 * pager.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import com.welbezo.apkpenghasildana.R;
import common.CacheFactory;
import models.ActionItem;
import app.tasks.TaskRunnable;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter {
    public final List items;
    public final ViewPager2 pager;

    /**
     * Built once per adapter with a reference to it and kind 6; the same instance is posted each
     * time the last page is bound.
     */
    public final TaskRunnable scrollRunnable = new TaskRunnable(PhotoAdapter.this, 6);

    public PhotoAdapter(ArrayList items, ViewPager2 pager) {
        this.items = items;
        this.pager = pager;

    }

    @Override
    public int getItemCount() {
        // There is no placeholder mode: the count is always the list size, so an empty list shows
        // no pages.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        PhotoHolder photoHolder = (PhotoHolder) holder;
        ActionItem actionItem = (ActionItem) items.get(pos);

        ((ShimmerFrameLayout) photoHolder.binding.shimmer).startShimmer();
        ((ShimmerFrameLayout) photoHolder.binding.shimmer).setVisibility(View.VISIBLE);
        // Shimmer on and image gone on every bind, since a recycled holder may still show the
        // previous page's image; the listener reverses this when the load ends.
        RoundedImageView image = (RoundedImageView) photoHolder.binding.image;
        image.setVisibility(View.GONE);



        // The image is disk-cached in both source and resized form and requested at 600 by 400.
        // slider_placeholder is shown both while loading and after a failure.
        Glide.with(photoHolder.itemView.getContext())
                .load(actionItem.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(600, 400)
                .placeholder(R.drawable.slider_placeholder)
                .error(R.drawable.slider_placeholder)
                .listener(new ImageLoadListener(photoHolder))
                .into(image);

        // Only binding the final page, pos items.size() - 1, posts the runnable. post queues it on
        // the pager's message queue instead of running it during the bind.
        if (pos == items.size() - 1) {
            pager.post(scrollRunnable);
        }

        // Kind 0 routes the tap to the ActionItem's target handling in ClickHandler.
        image.setOnClickListener(new ClickHandler(PhotoAdapter.this, photoHolder, actionItem, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false);
        // missingId tracks the lookup in progress, so a missing shimmerLayout or sliderImage is
        // named in the exception below.
        int missingId = R.id.shimmerLayout;
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewFinder.findChildViewById(R.id.shimmerLayout, view);
        if (shimmer != null) {
            missingId = R.id.sliderImage;
            RoundedImageView image = (RoundedImageView) ViewFinder.findChildViewById(R.id.sliderImage, view);
            if (image != null) {
                CacheFactory binding = new CacheFactory((RelativeLayout) view, shimmer, image, 3);
                return new PhotoHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
