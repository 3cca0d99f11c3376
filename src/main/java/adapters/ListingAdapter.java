package adapters;

import app.fragments.listeners.RedeemResponseListener;
import app.activity.callbacks.ActionClickListener;
import models.RedeemItem;
import bindings.ItemBinding;
import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

/**
 * Shows RedeemItem rows, or placeholderCount shimmer rows while loading is true. The owner sets
 * the public fields directly. items must be non-null once loading is false.
 */
public final class ListingAdapter extends RecyclerView.Adapter {

    public RedeemResponseListener callback;
    public ArrayList<RedeemItem> items;

    public boolean loading;
    public int placeholderCount;
    public int lastPosition;

    /**
     * While loading, the count ignores items entirely, so items may be null or stale at that time.
     */
    @Override
    public int getItemCount() {
        if (loading) {
            return placeholderCount;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PlainHolder plainHolder = (PlainHolder) holder;
        ArrayList<RedeemItem> arrayList = this.items;
        // Returns before the list is read, so placeholder rows never index into items. The branch
        // below undoes each placeholder step because holders are recycled between both states.
        if (this.loading) {
            ((RelativeLayout) plainHolder.binding.container).setVisibility(View.GONE);
            ((ShimmerFrameLayout) plainHolder.binding.shimmer).startShimmer();
            return;
        }
        ((RelativeLayout) plainHolder.binding.container).setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).setVisibility(View.GONE);
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).stopShimmer();
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).setShimmer(null);

        // Glide decodes at 256x256 px and shows image_empty until the load completes.
        Glide.with(plainHolder.itemView.getContext())
                .load(arrayList.get(i).imageUrl)
                .override(256, 256)
                .placeholder(R.drawable.image_empty)
                .into((ImageView) plainHolder.binding.image);
        ((TextView) plainHolder.binding.detailText).setText(plainHolder.itemView.getContext().getString(R.string.application_detail) + "\n" + arrayList.get(i).detail);
        ((TextView) plainHolder.binding.titleText).setText(arrayList.get(i).name);
        ((TextView) plainHolder.binding.subtitleText).setText(arrayList.get(i).coins);
        ((AppCompatButton) plainHolder.binding.actionButton).setText(arrayList.get(i).buttonLabel);

        ((AppCompatButton) plainHolder.binding.actionButton).setOnClickListener(new ActionClickListener(i, 2, this));


        // Margins are set in both branches because a recycled holder keeps the margin of its
        // previous row. The cast requires the RecyclerView to have attached
        // RecyclerView.LayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) plainHolder.itemView.getLayoutParams();
        // Once there are at least two rows, the last two get 200 px of bottom space. For example,
        // with 5 items positions 3 and 4 get it, and with 1 item no row does.
        if (getItemCount() <= 1 || i < getItemCount() - 2) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 200);
        }
        plainHolder.itemView.setLayoutParams(layoutParams);

        // Animates only rows past the furthest one animated so far, so scrolling back does not
        // replay it. With lastPosition at its default of 0, position 0 never animates.
        if (i > this.lastPosition) {
            plainHolder.itemView.startAnimation(AnimationUtils.loadAnimation(plainHolder.itemView.getContext(), R.anim.slide_in_from_bottom));
            this.lastPosition = i;
        }
    }

    /**
     * The viewType argument is ignored, so every row uses one layout. The first seven ids are only
     * checked for presence and are not kept in the binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558487, viewGroup, false);
        // Every required child view must be present; otherwise the first missing id is reported.
        int missingId = 2131362028;
        if ((ImageView) ViewFinder.findChildViewById(2131362028, view) != null) {
            missingId = 2131362029;
            if ((LinearLayout) ViewFinder.findChildViewById(2131362029, view) != null) {
                missingId = 2131362032;
                if ((LinearLayout) ViewFinder.findChildViewById(2131362032, view) != null) {
                    missingId = 2131362031;
                    if ((TextView) ViewFinder.findChildViewById(2131362031, view) != null) {
                        missingId = 2131362070;
                        if ((TextView) ViewFinder.findChildViewById(2131362070, view) != null) {
                            missingId = 2131362342;
                            if ((TextView) ViewFinder.findChildViewById(2131362342, view) != null) {
                                missingId = 2131362378;
                                if ((AppCompatButton) ViewFinder.findChildViewById(2131362378, view) != null) {
                                    missingId = 2131362379;
                                    ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131362379, view);
                                    if (imageView != null) {
                                        missingId = 2131362380;
                                        TextView titleView = (TextView) ViewFinder.findChildViewById(2131362380, view);
                                        if (titleView != null) {
                                            missingId = 2131362381;
                                            TextView subtitleView = (TextView) ViewFinder.findChildViewById(2131362381, view);
                                            if (subtitleView != null) {
                                                missingId = 2131362383;
                                                RelativeLayout container = (RelativeLayout) ViewFinder.findChildViewById(2131362383, view);
                                                if (container != null) {
                                                    missingId = 2131362384;
                                                    TextView detailView = (TextView) ViewFinder.findChildViewById(2131362384, view);
                                                    if (detailView != null) {
                                                        missingId = 2131362448;
                                                        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(2131362448,
                                                                view);
                                                        if (shimmerLayout != null) {
                                                            missingId = 2131362624;
                                                            AppCompatButton actionButton = (AppCompatButton) ViewFinder.findChildViewById(2131362624,
                                                                    view);
                                                            if (actionButton != null) {
                                                                RelativeLayout root;
                                                                // The inflated root must be a RelativeLayout, or
                                                                // this cast throws.
                                                                ItemBinding binding = new ItemBinding(root = (RelativeLayout) view,
                                                                        imageView, titleView, subtitleView, container, detailView,
                                                                        shimmerLayout, actionButton);
                                                                PlainHolder plainHolder = new PlainHolder(root);
                                                                plainHolder.binding = binding;
                                                                return plainHolder;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is not among the app's
        // resources.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
