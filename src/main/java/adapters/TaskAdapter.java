/*
 * Shows tasks in a RecyclerView, each with an image, a minutes label, title, coins and subtitle.
 * While `loading` is true, it shows `placeholderCount` shimmer placeholders instead. `activity`
 * supplies the context for image loading and row animation, so it must be set before content rows
 * are bound. onCreateViewHolder inflates the item layout, checks its views and builds an
 * ItemBinding on a TaskViewHolder. A tap on a row's layout goes to an ActionClickListener with
 * code 3, and `lastPosition` limits the slide-in to positions not reached before.
 */
package adapters;

import app.activity.callbacks.TaskActivityListener;
import app.activity.callbacks.ActionClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;
import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import databinding.ShimmerBinding;
import bindings.ItemBinding;
import models.TaskItem;

import java.util.ArrayList;

public final class TaskAdapter extends RecyclerView.Adapter {

    public TaskActivityListener callback;
    /**
     * Must be non-null whenever `loading` is false, since the row count and each content bind read
     * it.
     */
    public ArrayList<TaskItem> arrayList;
    public TaskActivity activity;

    public boolean loading;
    public int placeholderCount;
    /**
     * Highest position animated so far; position 0 never animates at its default of 0.
     */
    public int lastPosition;

    @Override
    public int getItemCount() {
        if (loading) {
            return placeholderCount;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        TaskActivity taskActivity = this.activity;
        ArrayList<TaskItem> arrayList = this.arrayList;
        if (this.loading) {
            ((RelativeLayout) taskViewHolder.binding.detailText).setVisibility(View.GONE);
            ((ShimmerBinding) taskViewHolder.binding.image).shimmerLayout.setVisibility(View.VISIBLE);
            ((ShimmerBinding) taskViewHolder.binding.image).shimmerLayout.startShimmer();
            return;
        }

        ((RelativeLayout) taskViewHolder.binding.detailText).setVisibility(View.VISIBLE);
        ((ShimmerBinding) taskViewHolder.binding.image).shimmerLayout.stopShimmer();
        ((ShimmerBinding) taskViewHolder.binding.image).shimmerLayout.setShimmer(null);
        ((ShimmerBinding) taskViewHolder.binding.image).shimmerLayout.setVisibility(View.GONE);
        // Glide loads into the rounded image at 128 by 128, showing image_empty until the load
        // completes.
        Glide.with((Context) taskActivity)
                .load(arrayList.get(position).imageUrl)
                .override(128, 128)
                .placeholder(R.drawable.image_empty)
                .into((RoundedImageView) taskViewHolder.binding.container);

        ((TextView) taskViewHolder.binding.shimmer).setText(arrayList.get(position).minutes + "m");
        ((TextView) taskViewHolder.binding.actionButton).setText(arrayList.get(position).title);
        ((TextView) taskViewHolder.binding.titleText).setText(arrayList.get(position).coins);
        ((TextView) taskViewHolder.binding.subtitleText).setText(arrayList.get(position).subtitle);

        ((RelativeLayout) taskViewHolder.binding.detailText).setOnClickListener(new ActionClickListener(position, 3, this));

        // The animation context is the activity rather than the row's own context.
        if (position > this.lastPosition) {
            taskViewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(taskActivity, R.anim.slide_in_from_bottom));
            this.lastPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        // Every required child view must be present; otherwise the first missing id is reported.
        int missingId = R.id.shimmerContent;
        // shimmerContent is only checked for presence and is not stored.
        if (ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
            missingId = R.id.shimmerView;
            View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
            if (shimmerView != null) {
                // The placeholder's views are wrapped through ShimmerBinding.bind rather than
                // checked one by one here.
                ShimmerBinding shimmerBinding = ShimmerBinding.bind(shimmerView);
                missingId = R.id.detailText;
                TextView detailView = (TextView) ViewFinder.findChildViewById(R.id.detailText, view);
                if (detailView != null) {
                    missingId = R.id.subtitleText;
                    TextView subtitleView = (TextView) ViewFinder.findChildViewById(R.id.subtitleText, view);
                    if (subtitleView != null) {
                        missingId = R.id.roundedImage;
                        RoundedImageView imageView = (RoundedImageView) ViewFinder.findChildViewById(R.id.roundedImage, view);
                        if (imageView != null) {
                            missingId = R.id.rowLayout;
                            RelativeLayout rowLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.rowLayout, view);
                            if (rowLayout != null) {
                                missingId = R.id.distanceText;
                                TextView distanceView = (TextView) ViewFinder.findChildViewById(R.id.distanceText, view);
                                if (distanceView != null) {
                                    missingId = R.id.titleText;
                                    TextView titleView = (TextView) ViewFinder.findChildViewById(R.id.titleText, view);
                                    if (titleView != null) {
                                        RelativeLayout root;
                                        // The root must be a RelativeLayout. Placing
                                        // shimmerBinding second and imageView fifth is what makes
                                        // onBindViewHolder's casts of `image` and `container`
                                        // hold.
                                        ItemBinding binding = new ItemBinding(root = (RelativeLayout) view, shimmerBinding,
                                                detailView, subtitleView, imageView, rowLayout, distanceView, titleView);
                                        TaskViewHolder taskViewHolder = new TaskViewHolder(root);
                                        taskViewHolder.binding = binding;
                                        return taskViewHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the first id that failed, named through the inflated view's resources.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
