/*
 * Drives two different lists with one adapter class: leaderboard rows built from LeaderItem and
 * transaction rows built from RankItem. The constructor's viewType picks one of the two for good.
 * Each method switches on that stored value, so counting, creating and binding always agree on one
 * layout for every row. While loading is true, rows are shimmering placeholders, five or ten of
 * them. Otherwise each row is filled from items and slides in once. The leaderboard's last row
 * also gets extra bottom margin.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.welbezo.apkpenghasildana.R;
import databinding.ShimmerBinding;
import models.LeaderItem;
import models.RankItem;
import databinding.FragmentReferBinding;
import layouts.HomeLayoutBinding;
import views.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Serves one of two row kinds fixed at construction. viewType 0 uses TopHolder with LeaderItem;
 * any other value uses LoadingViewHolder with RankItem. The viewType that RecyclerView passes in is
 * ignored.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Fixed for the adapter's lifetime. 0 selects item_leaderboard with TopHolder; any other value
     * selects item_transaction with LoadingViewHolder.
     */
    public final int viewType;

    /**
     * Not set by the constructor, so it is null until assigned. It must hold LeaderItem or
     * RankItem entries to match viewType. It must be set before the adapter is counted with
     * loading false, because getItemCount then reads its size.
     */
    public ArrayList items;
    /**
     * Defaults to false, so a new adapter counts real items right away unless a caller sets this
     * to true first.
     */
    public boolean loading;
    /**
     * Starts at 0, not -1, so the row at position 0 never animates; rows from position 1 onward
     * slide in on their first bind.
     */
    public int lastAnimatedPosition;

    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;

    }

    @Override
    public final int getItemCount() {
        // The placeholder count depends on the list kind: five for the leaderboard, ten for
        // transactions.
        switch (this.viewType) {
            case 0: {
                return this.loading ? 5 : this.items.size();
            }
            default: {
                return this.loading ? 10 : this.items.size();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (this.viewType) {
            // ================================
            // CASE 0
            // ================================
            case 0: {
                TopHolder topHolder = (TopHolder) holder;
                ArrayList items = this.items;

                // Placeholder row: content hidden, shimmer running. pos never indexes items in
                // this branch.
                if (this.loading) {
                    ((RelativeLayout) topHolder.binding.contentLayout).setVisibility(View.GONE);
                    ((ShimmerBinding) topHolder.binding.shimmer).shimmerLayout.startShimmer();
                } else {
                    HomeLayoutBinding binding = topHolder.binding;
                    ((RelativeLayout) binding.contentLayout).setVisibility(View.VISIBLE);

                    // stop effect
                    ShimmerBinding shimmerBinding = (ShimmerBinding) binding.shimmer;
                    // Hidden and stripped of its Shimmer as well as stopped, so a holder recycled
                    // from a placeholder shows only the filled row.
                    ShimmerFrameLayout layout = shimmerBinding.shimmerLayout;
                    shimmerBinding.shimmerLayout.setVisibility(View.GONE);
                    layout.stopShimmer();
                    layout.setShimmer(null);

                    // The avatar is decoded at 128 by 128 pixels, with img_placeholder shown while
                    // it loads. The rank text comes from the position, not the item: pos 0 shows
                    // "#1" and pos 9 shows "#10", so the order of items is the order of ranks
                    // shown.
                    Glide.with(topHolder.itemView.getContext())
                            .load(((LeaderItem) items.get(pos)).imageUrl)
                            .override(128, 128)
                            .placeholder(R.drawable.img_placeholder)
                            .into((CircleImageView) binding.avatarImage);

                    ((TextView) binding.nameText).setText(((LeaderItem) items.get(pos)).name);
                    ((TextView) binding.scoreText).setText(((LeaderItem) items.get(pos)).score);
                    ((TextView) binding.rankText).setText("#" + (pos + 1));

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) topHolder.itemView.getLayoutParams();

                    // The last row gets a 200-pixel bottom margin and every other row gets 0. The
                    // else matters because holders are recycled, and a holder that was last would
                    // otherwise carry the margin to a new position. For example, with 12 items
                    // only pos 11 gets 200.
                    if (pos == this.getItemCount() - 1) {
                        params.setMargins(0, 0, 0, 200);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }

                    // Setting the params back makes the view apply the changed margins.
                    topHolder.itemView.setLayoutParams(params);

                    View itemView = topHolder.itemView;
                    // Same once-per-position slide-in as the transaction branch; see
                    // lastAnimatedPosition for why pos 0 is skipped.
                    if (pos > this.lastAnimatedPosition) {
                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.item_slide_in);
                        itemView.startAnimation(animation);

                        this.lastAnimatedPosition = pos;
                    }
                }
                break;
            }
            // ================================
            // DEFAULT CASE
            // ================================
            default: {
                LoadingViewHolder referHolder = (LoadingViewHolder) holder;
                ArrayList items = this.items;

                // Placeholder row, handled the same way as in the leaderboard branch.
                if (this.loading) {
                    ((RelativeLayout) referHolder.binding.contentLayout).setVisibility(View.GONE);
                    ((ShimmerBinding) referHolder.binding.shimmer).shimmerLayout.startShimmer();
                } else {
                    // Transaction rows load no image; title, value and subtitle come straight from
                    // the RankItem at pos.
                    FragmentReferBinding fragmentReferBinding = referHolder.binding;
                    ((RelativeLayout) fragmentReferBinding.contentLayout).setVisibility(View.VISIBLE);

                    // stop effect
                    ShimmerBinding shimmerBinding = (ShimmerBinding) fragmentReferBinding.shimmer;
                    ShimmerFrameLayout layout = shimmerBinding.shimmerLayout;
                    // Cleared for the same recycling reason as in the leaderboard branch.
                    shimmerBinding.shimmerLayout.setVisibility(View.GONE);
                    layout.stopShimmer();
                    layout.setShimmer(null);

                    ((TextView) fragmentReferBinding.titleText).setText(((RankItem) items.get(pos)).title);
                    ((TextView) fragmentReferBinding.valueText).setText(((RankItem) items.get(pos)).value);
                    ((TextView) fragmentReferBinding.subtitleText).setText(((RankItem) items.get(pos)).subtitle);

                    View itemView = referHolder.itemView;
                    // A row slides in only the first time its position passes the stored mark.
                    if (pos > this.lastAnimatedPosition) {
                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.item_slide_in);
                        itemView.startAnimation(animation);

                        this.lastAnimatedPosition = pos;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the stored field, as onBindViewHolder does, so each holder created here is
        // the type that the bind branch casts to.
        switch (this.viewType) {
            // ================================
            // CASE 0
            // ================================
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
                // missingId follows each lookup, so the thrown message names the child that was
                // not found. For example, a layout without rankText reports rankText's resource
                // name.
                int missingId = R.id.shimmerContent;
                if (ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
                    missingId = R.id.leaderContentLayout;
                    RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.leaderContentLayout, view);
                    if (contentLayout != null) {
                        missingId = R.id.shimmerView;
                        View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
                        if (shimmerView != null) {
                            // The shimmer child is bound as its own ShimmerBinding and nested
                            // inside the row binding.
                            ShimmerBinding shimmerBinding = ShimmerBinding.bind(shimmerView);
                            missingId = R.id.scoreText;
                            TextView scoreText = (TextView) ViewFinder.findChildViewById(R.id.scoreText, view);
                            if (scoreText != null) {
                                missingId = R.id.avatarImage;
                                CircleImageView avatarImage = (CircleImageView) ViewFinder.findChildViewById(R.id.avatarImage, view);
                                if (avatarImage != null) {
                                    missingId = R.id.nameText;
                                    TextView nameText = (TextView) ViewFinder.findChildViewById(R.id.nameText, view);
                                    if (nameText != null) {
                                        missingId = R.id.rankText;
                                        TextView rankText = (TextView) ViewFinder.findChildViewById(R.id.rankText, view);
                                        if (rankText != null) {
                                            RelativeLayout root = (RelativeLayout) view;
                                            HomeLayoutBinding binding = new HomeLayoutBinding(root, contentLayout,
                                                    shimmerBinding, scoreText, avatarImage, nameText, rankText);
                                            // The binding is assigned right after construction;
                                            // the holder's binding is null until the next line
                                            // runs.
                                            TopHolder holder = new TopHolder(root);
                                            holder.binding = binding;

                                            return holder;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when one of the lookups returned null.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // ================================
            // DEFAULT CASE
            // ================================
            default: {
                // Transaction rows use item_transaction. transImage and shimmerContent are checked
                // for presence but not kept in the binding.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
                int missingId = R.id.shimmerContent;
                if (ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
                    missingId = R.id.shimmerView;
                    View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
                    if (shimmerView != null) {
                        ShimmerBinding shimmerBinding = ShimmerBinding.bind(shimmerView);
                        missingId = R.id.transSubtitle;
                        TextView subtitleText = (TextView) ViewFinder.findChildViewById(R.id.transSubtitle, view);
                        if (subtitleText != null) {
                            missingId = R.id.transValue;
                            TextView valueText = (TextView) ViewFinder.findChildViewById(R.id.transValue, view);
                            if (valueText != null) {
                                missingId = R.id.transImage;
                                if (ViewFinder.findChildViewById(R.id.transImage, view) != null) {
                                    missingId = R.id.transContentLayout;
                                    RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.transContentLayout, view);
                                    if (contentLayout != null) {
                                        missingId = R.id.transTitle;
                                        TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.transTitle, view);
                                        if (titleText != null) {
                                            RelativeLayout root = (RelativeLayout) view;
                                            FragmentReferBinding binding = new FragmentReferBinding(root, shimmerBinding,
                                                    subtitleText, valueText, contentLayout, titleText, 3);
                                            // The binding is assigned after construction, as in
                                            // the leaderboard branch.
                                            LoadingViewHolder holder = new LoadingViewHolder(root);
                                            holder.binding = binding;

                                            return holder;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when one of the lookups returned null.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

    }
}
