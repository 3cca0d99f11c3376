/*
 * Shows redeemable items in a RecyclerView, or, while `loading` is true, `placeholderCount`
 * shimmer placeholders instead of the list. onCreateViewHolder inflates item_redeem, checks its
 * required child views in a fixed order and wraps the kept ones in an ItemBinding on a
 * PlainHolder. onBindViewHolder either starts the placeholder shimmer or fills the image, texts
 * and button from `items`. It also hooks the button to an ActionClickListener with code 2, pads
 * the last rows and slides in rows. `lastPosition` is state shared across binds, so a row animates
 * only when its position is higher than any animated before.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbezo.apkpenghasildana.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public final class ListingAdapter extends RecyclerView.Adapter {

    public RedeemResponseListener callback;
    /**
     * Read by position on every content bind and by getItemCount, so it must be non-null whenever
     * `loading` is false.
     */
    public ArrayList<RedeemItem> items;

    /**
     * When true, both the row count and each bind ignore `items`, so placeholders can show before
     * the list exists.
     */
    public boolean loading;
    public int placeholderCount;
    /**
     * Highest position animated so far; with its default of 0, position 0 never gets the slide-in,
     * and position 1 does on its first bind.
     */
    public int lastPosition;

    @Override
    public int getItemCount() {
        // Placeholder count is independent of the list: with placeholderCount 6 and an empty list,
        // six shimmer rows still appear.
        if (loading) {
            return placeholderCount;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlainHolder plainHolder = (PlainHolder) holder;
        ArrayList<RedeemItem> arrayList = this.items;
        // Returns before any `items` access, so placeholder positions beyond the list size are
        // never indexed.
        if (this.loading) {
            ((RelativeLayout) plainHolder.binding.container).setVisibility(View.GONE);
            ((ShimmerFrameLayout) plainHolder.binding.shimmer).startShimmer();
            return;
        }
        ((RelativeLayout) plainHolder.binding.container).setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).setVisibility(View.GONE);
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).stopShimmer();
        ((ShimmerFrameLayout) plainHolder.binding.shimmer).setShimmer(null);

        // Glide loads the image scaled to 256 by 256, showing image_empty until the load
        // completes.
        Glide.with(plainHolder.itemView.getContext())
                .load(arrayList.get(position).imageUrl)
                .override(256, 256)
                .placeholder(R.drawable.image_empty)
                .into((ImageView) plainHolder.binding.image);
        ((TextView) plainHolder.binding.detailText).setText(plainHolder.itemView.getContext().getString(R.string.application_detail) + "\n" + arrayList.get(position).detail);
        ((TextView) plainHolder.binding.titleText).setText(arrayList.get(position).name);
        ((TextView) plainHolder.binding.subtitleText).setText(arrayList.get(position).coins);
        ((AppCompatButton) plainHolder.binding.actionButton).setText(arrayList.get(position).buttonLabel);

        ((AppCompatButton) plainHolder.binding.actionButton).setOnClickListener(new ActionClickListener(position, 2, this));


        // The last two rows get a 200 bottom margin when there are two or more rows. With 5 rows,
        // positions 0 to 2 get 0 and positions 3 and 4 get 200; with 1 row it is always 0. The
        // zero branch matters because holders are recycled and would otherwise keep an old margin.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) plainHolder.itemView.getLayoutParams();
        if (getItemCount() <= 1 || position < getItemCount() - 2) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 200);
        }
        plainHolder.itemView.setLayoutParams(layoutParams);

        // Scrolling back up binds lower positions, which fail this test and so do not animate
        // again.
        if (position > this.lastPosition) {
            plainHolder.itemView.startAnimation(AnimationUtils.loadAnimation(plainHolder.itemView.getContext(), R.anim.slide_in_from_bottom));
            this.lastPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_redeem, viewGroup, false);
        // Every required child view must be present; otherwise the first missing id is reported.
        int missingId = R.id.redeemIcon;
        // redeemIcon, redeemLayout1, redeemLayout2, redeemText1, labelText, redeemText2 and
        // redeemButton2 are only checked for presence; none of them is kept in the binding.
        if (ViewFinder.findChildViewById(R.id.redeemIcon, view) != null) {
            missingId = R.id.redeemLayout1;
            if (ViewFinder.findChildViewById(R.id.redeemLayout1, view) != null) {
                missingId = R.id.redeemLayout2;
                if (ViewFinder.findChildViewById(R.id.redeemLayout2, view) != null) {
                    missingId = R.id.redeemText1;
                    if (ViewFinder.findChildViewById(R.id.redeemText1, view) != null) {
                        missingId = R.id.labelText;
                        if (ViewFinder.findChildViewById(R.id.labelText, view) != null) {
                            missingId = R.id.redeemText2;
                            if (ViewFinder.findChildViewById(R.id.redeemText2, view) != null) {
                                missingId = R.id.redeemButton2;
                                if (ViewFinder.findChildViewById(R.id.redeemButton2, view) != null) {
                                    missingId = R.id.redeemImage;
                                    // From here on, each found view is kept for the binding as
                                    // well as checked.
                                    ImageView imageView = (ImageView) ViewFinder.findChildViewById(R.id.redeemImage, view);
                                    if (imageView != null) {
                                        missingId = R.id.redeemTitle;
                                        TextView titleView = (TextView) ViewFinder.findChildViewById(R.id.redeemTitle, view);
                                        if (titleView != null) {
                                            missingId = R.id.redeemSubtitle;
                                            TextView subtitleView = (TextView) ViewFinder.findChildViewById(R.id.redeemSubtitle, view);
                                            if (subtitleView != null) {
                                                missingId = R.id.redeemContainer;
                                                RelativeLayout container = (RelativeLayout) ViewFinder.findChildViewById(R.id.redeemContainer, view);
                                                if (container != null) {
                                                    missingId = R.id.redeemDetail;
                                                    TextView detailView = (TextView) ViewFinder.findChildViewById(R.id.redeemDetail, view);
                                                    if (detailView != null) {
                                                        missingId = R.id.shimmerLayout;
                                                        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(R.id.shimmerLayout,
                                                                view);
                                                        if (shimmerLayout != null) {
                                                            missingId = R.id.redeemButton;
                                                            AppCompatButton actionButton = (AppCompatButton) ViewFinder.findChildViewById(R.id.redeemButton,
                                                                    view);
                                                            if (actionButton != null) {
                                                                RelativeLayout root;
                                                                // The inflated root must be a RelativeLayout. The
                                                                // argument order must match ItemBinding's
                                                                // constructor, because onBindViewHolder reaches
                                                                // these views through that binding's fields.
                                                                ItemBinding binding = new ItemBinding(root = (RelativeLayout) view,
                                                                        imageView, titleView, subtitleView, container, detailView,
                                                                        shimmerLayout, actionButton);
                                                                // The holder's itemView is the inflated root, and
                                                                // the binding is attached after construction; binds
                                                                // cast the holder and read this field.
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
        // getResourceName gives the full package, type and entry name of the first id that failed,
        // for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
