/*
 * Shows redeem history rows in a RecyclerView, each with amount, date, id and a status label
 * coloured by its value. While `loading` is true, it shows `placeholderCount` shimmer placeholders
 * instead. onCreateViewHolder inflates home_layout and checks views in the root and inside the
 * shimmer view. It builds a ShimmerBinding and a HomeLayoutBinding on a StatusViewHolder.
 * onBindViewHolder toggles between shimmer and content, then slides in rows above `lastPosition`,
 * which persists between binds.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;
import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.utils.Methods;
import com.facebook.shimmer.ShimmerFrameLayout;

import databinding.ShimmerBinding;
import layouts.HomeLayoutBinding;
import models.RedeemHistoryItem;

import java.util.ArrayList;

public final class StatusAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null whenever `loading` is false; both the row count and each content bind read
     * it.
     */
    public ArrayList<RedeemHistoryItem> arrayList;

    public boolean loading;
    public int placeholderCount;
    /**
     * Highest position animated so far; at its default 0, position 0 is never animated.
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
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        ArrayList<RedeemHistoryItem> arrayList = this.arrayList;
        // Unlike the content branch, this also makes the shimmer visible again, so a holder reused
        // after content shows its placeholder.
        if (this.loading) {
            ((RelativeLayout) statusViewHolder.binding.container).setVisibility(View.GONE);
            ((ShimmerBinding) statusViewHolder.binding.shimmer).shimmerLayout.setVisibility(View.VISIBLE);
            ((ShimmerBinding) statusViewHolder.binding.shimmer).shimmerLayout.startShimmer();
            return;
        }
        ((RelativeLayout) statusViewHolder.binding.container).setVisibility(View.VISIBLE);
        ((ShimmerBinding) statusViewHolder.binding.shimmer).shimmerLayout.setVisibility(View.GONE);
        ((ShimmerBinding) statusViewHolder.binding.shimmer).shimmerLayout.stopShimmer();
        ((ShimmerBinding) statusViewHolder.binding.shimmer).shimmerLayout.setShimmer(null);
        ((TextView) statusViewHolder.binding.amountText).setText(arrayList.get(position).amount);
        ((TextView) statusViewHolder.binding.dateText).setText(arrayList.get(position).date);
        ((TextView) statusViewHolder.binding.idText).setText(arrayList.get(position).id);
        // The status must be non-null, since equalsIgnoreCase is called on it directly.
        String status = arrayList.get(position).status;
        TextView statusText = (TextView) statusViewHolder.binding.statusText;
        // The label shows the value passed through Methods.textCapitalize, while the colour choice
        // below compares the raw value.
        statusText.setText(Methods.textCapitalize(status));
        // Matching ignores case, so "Pending" and "PENDING" both pick orange. A status outside the
        // three values sets no background, so the label keeps whatever background the view already
        // had.
        if (status.equalsIgnoreCase("pending")) {
            statusText.setBackgroundResource(R.drawable.bg_shape_bottom_orange);
        } else if (status.equalsIgnoreCase("approved")) {
            statusText.setBackgroundResource(R.drawable.bg_shape_bottom_green);
        } else if (status.equalsIgnoreCase("rejected")) {
            statusText.setBackgroundResource(R.drawable.bg_shape_bottom_red);
        }

        // Only rows at positions above any seen before animate, so scrolling back up does not
        // replay the slide-in.
        if (position > this.lastPosition) {
            statusViewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(statusViewHolder.itemView.getContext(), R.anim.slide_in_from_bottom));
            this.lastPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching; RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_layout, viewGroup, false);
        // Every required child view must be present; otherwise the first missing id is reported.
        int missingId = R.id.insufficientCoinTv;
        // The view under insufficientCoinTv is kept as idView and becomes the second argument to
        // HomeLayoutBinding.
        TextView idView = (TextView) ViewFinder.findChildViewById(R.id.insufficientCoinTv, view);
        // `break missing` leaves this block with missingId already set and reaches the shared
        // throw that follows it.
        missing: {
            if (idView != null) {
                missingId = R.id.dateText;
                TextView dateView = (TextView) ViewFinder.findChildViewById(R.id.dateText, view);
                if (dateView != null) {
                    missingId = R.id.shimmerContent;
                    // shimmerContent and historyLayout in the root are only checked for presence,
                    // not kept.
                    if (ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
                        if (ViewFinder.findChildViewById(R.id.historyLayout, view) != null) {
                            TextView amountView = (TextView) ViewFinder.findChildViewById(R.id.amountText, view);
                            if (amountView != null) {
                                RelativeLayout container = (RelativeLayout) ViewFinder.findChildViewById(R.id.historyContainer, view);
                                if (container != null) {
                                    // The placeholder's own children are searched within
                                    // shimmerView rather than the whole row. Any failure among
                                    // them is reported by the throw inside this branch.
                                    View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
                                    if (shimmerView != null) {
                                        // If shimmerContent is missing inside shimmerView,
                                        // missingId still holds shimmerContent from the root
                                        // check, so that is the id reported.
                                        if (ViewFinder.findChildViewById(R.id.shimmerContent, shimmerView) != null) {
                                            // shimmerView must be a ShimmerFrameLayout; the
                                            // ShimmerBinding wraps it directly.
                                            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) shimmerView;
                                            if (ViewFinder.findChildViewById(R.id.statusText, shimmerView) != null) {
                                                if (ViewFinder.findChildViewById(R.id.subtitleText, shimmerView) != null) {
                                                    if (ViewFinder.findChildViewById(R.id.roundedImage, shimmerView) != null) {
                                                        if (ViewFinder.findChildViewById(R.id.titleText, shimmerView) != null) {
                                                            ShimmerBinding shimmerBinding = new ShimmerBinding(shimmerLayout);
                                                            // statusText is looked up a second time, now from
                                                            // the inflated root; this result, not the one inside
                                                            // shimmerView, is the label the binding keeps.
                                                            TextView statusView = (TextView) ViewFinder.findChildViewById(R.id.statusText, view);
                                                            if (statusView != null) {
                                                                RelativeLayout root;
                                                                HomeLayoutBinding binding = new HomeLayoutBinding(root = (RelativeLayout) view,
                                                                        idView, dateView, amountView, container, shimmerBinding, statusView);
                                                                StatusViewHolder statusViewHolder = new StatusViewHolder(root);
                                                                statusViewHolder.binding = binding;
                                                                return statusViewHolder;
                                                            }
                                                            // A failure of this second lookup skips the
                                                            // shimmer-view throw and goes to the shared one.
                                                            missingId = R.id.statusText;
                                                            break missing;
                                                        }
                                                        // Missing titleText falls through to the throw
                                                        // below, which resolves the name through
                                                        // shimmerView's resources.
                                                        missingId = R.id.titleText;
                                                    } else {
                                                        missingId = R.id.roundedImage;
                                                    }
                                                } else {
                                                    missingId = R.id.subtitleText;
                                                }
                                            } else {
                                                missingId = R.id.statusText;
                                            }
                                        }
                                        // A view missing inside the shimmer placeholder is resolved through that view.
                                        String resourceName = shimmerView.getResources().getResourceName(missingId);
                                        throw new NullPointerException("Missing required view with ID: "
                                                .concat(resourceName));
                                    }
                                    // Reached only when shimmerView itself is absent.
                                    missingId = R.id.shimmerView;
                                } else {
                                    missingId = R.id.historyContainer;
                                }
                            } else {
                                missingId = R.id.amountText;
                            }
                        } else {
                            missingId = R.id.historyLayout;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
