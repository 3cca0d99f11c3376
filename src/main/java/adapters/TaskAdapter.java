package adapters;

import app.activity.callbacks.TaskActivityListener;
import app.activity.callbacks.ActionClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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

/**
 * Shows TaskItem rows, or placeholderCount shimmer rows while loading is true. activity must be
 * set before real rows are bound, because it supplies the Glide and animation context.
 */
public final class TaskAdapter extends RecyclerView.Adapter {

    public TaskActivityListener filter;
    public ArrayList<TaskItem> arrayList;
    public TaskActivity activity;

    public boolean loading;
    public int placeholderCount;
    public int lastPosition;

    @Override
    public int getItemCount() {
        if (loading) {
            return placeholderCount;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TaskViewHolder appViewHolder = (TaskViewHolder) holder;
        TaskActivity mainActivity = this.activity;
        ArrayList<TaskItem> arrayList = this.arrayList;
        // ItemBinding fields are filled by position, so their names do not match the views here.
        // detailText is the row layout, image the placeholder binding, container the image,
        // shimmer the distance text, actionButton the title and titleText the detail.
        if (this.loading) {
            ((RelativeLayout) appViewHolder.binding.detailText).setVisibility(View.GONE);
            ((ShimmerBinding) appViewHolder.binding.image).shimmerLayout.setVisibility(View.VISIBLE);
            ((ShimmerBinding) appViewHolder.binding.image).shimmerLayout.startShimmer();
            return;
        }

        ((RelativeLayout) appViewHolder.binding.detailText).setVisibility(View.VISIBLE);
        ((ShimmerBinding) appViewHolder.binding.image).shimmerLayout.stopShimmer();
        ((ShimmerBinding) appViewHolder.binding.image).shimmerLayout.setShimmer(null);
        ((ShimmerBinding) appViewHolder.binding.image).shimmerLayout.setVisibility(View.GONE);
        // Loads follow the activity's lifecycle rather than the row's context. Images decode at
        // 128x128 px and show image_empty until loaded.
        Glide.with((Context) mainActivity)
                .load(arrayList.get(i).imageUrl)
                .override(128, 128)
                .placeholder(R.drawable.image_empty)
                .into((RoundedImageView) appViewHolder.binding.container);

        ((TextView) appViewHolder.binding.shimmer).setText(arrayList.get(i).minutes + "m");
        ((TextView) appViewHolder.binding.actionButton).setText(arrayList.get(i).title);
        ((TextView) appViewHolder.binding.titleText).setText(arrayList.get(i).coins);
        ((TextView) appViewHolder.binding.subtitleText).setText(arrayList.get(i).subtitle);

        ((RelativeLayout) appViewHolder.binding.detailText).setOnClickListener(new ActionClickListener(i, 3, this));

        // Animates only rows past the furthest one animated so far. With the default of 0,
        // position 0 never animates.
        if (i > this.lastPosition) {
            appViewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_from_bottom));
            this.lastPosition = i;
        }
    }

    /**
     * The viewType argument is ignored. The view checked first is only tested for presence and is
     * not kept.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        // Every required child view must be present; otherwise the first missing id is reported.
        int missingId = R.id.shimmerContent;
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
            missingId = R.id.shimmerView;
            View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
            if (shimmerView != null) {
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
                                        // The argument order decides what each ItemBinding field
                                        // holds. Keep it in step with the casts in
                                        // onBindViewHolder.
                                        ItemBinding binding = new ItemBinding(root = (RelativeLayout) view, shimmerBinding,
                                                detailView, subtitleView, imageView, rowLayout, distanceView, titleView);
                                        TaskViewHolder appViewHolder = new TaskViewHolder(root);
                                        appViewHolder.binding = binding;
                                        return appViewHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
