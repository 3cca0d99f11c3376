/*
 * Turns a list of GameItem entries into game rows for GameActivity, with a loading mode that shows
 * ten shimmering placeholder rows instead of data. onCreateViewHolder inflates item_game, looks up
 * each required child and wraps them in a FragmentProfileBinding held by a GameItemHolder.
 * onBindViewHolder either starts the shimmer or fills in the icon, title, points and minutes. It
 * also attaches an ActionClickListener and slides a row in the first time its position is reached.
 * loading and lastAnimatedPosition are the only fields that change between binds.
 */
package adapters;

import app.activity.callbacks.ActionClickListener;
import app.activity.callbacks.GameActivityListener;

import com.welbezo.apkpenghasildana.R;
import com.welbezo.apkpenghasildana.activities.GameActivity;

import databinding.FragmentProfileBinding;
import databinding.ShimmerBinding;
import models.GameItem;
import views.ViewFinder;

import android.content.Context;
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class GameListAdapter extends RecyclerView.Adapter {
    public GameActivityListener callback;
    /**
     * Starts true, so the list shows placeholders until a caller sets it to false. Both the item
     * count and the bind branch read this flag.
     */
    public boolean loading = true;
    /**
     * Highest position already animated. Starting at -1 lets position 0 animate on its first bind.
     * After positions 0 to 5 are bound it holds 5, so rebinding 3 while scrolling back does not
     * replay the slide-in.
     */
    public int lastAnimatedPosition = -1;
    public final List items;
    public final GameActivity activity;

    /**
     * Stores the list as given. Once loading is false, getItemCount reads its size on every call,
     * and each position below that size is cast to GameItem.
     */
    public GameListAdapter(ArrayList items, GameActivity activity) {
        this.items = items;

        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Ten placeholder rows while loading, whatever the list holds; even an empty list shows
        // ten.
        return loading ? 10 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameItemHolder myHolder = (GameItemHolder) holder;

        if (loading) {
            // Placeholder row: the real content is hidden and only the shimmer runs. The position
            // is never used to index items here, so it may exceed the list size.
            myHolder.binding.contentLayout.setVisibility(View.GONE);
            ((ShimmerBinding) myHolder.binding.shimmer).shimmerLayout.startShimmer();
        } else {
            myHolder.binding.contentLayout.setVisibility(View.VISIBLE);
            ShimmerBinding shimmerBinding = (ShimmerBinding) myHolder.binding.shimmer;
            ShimmerFrameLayout shimmer = shimmerBinding.shimmerLayout;
            // The shimmer is hidden and its Shimmer configuration cleared, not just stopped, so a
            // holder recycled from a placeholder shows only real content.
            shimmerBinding.shimmerLayout.setVisibility(View.GONE);
            shimmer.stopShimmer();
            shimmer.setShimmer(null);
            // Glide decodes the icon at 128 by 128 pixels and shows img_placeholder until it
            // arrives. Points then show the coin value, a space and the unit string, and duration
            // shows the minutes with " Min" after, so 5 becomes "5 Min".
            Glide.with((Context) activity)
                    .load(((GameItem) items.get(position)).imageUrl)
                    .override(128, 128)
                    .placeholder(R.drawable.img_placeholder)
                    .into((RoundedImageView) myHolder.binding.iconImage);
            ((TextView) myHolder.binding.titleText).setText(((GameItem) items.get(position)).title);

            ((TextView) myHolder.binding.pointsText).setText(((GameItem) items.get(position)).coins + " " + activity.getResources().getString(R.string.unit_points));

            ((TextView) myHolder.binding.durationText).setText(((GameItem) items.get(position)).minutes + " Min");

            // A new listener with the bound position, kind 1 and this adapter is set on every
            // bind, so a recycled row never keeps the position of its previous item.
            myHolder.binding.rootLayout.setOnClickListener(new ActionClickListener(position, 1, this));

            View itemView = myHolder.itemView;

            // If the bound view wasn't previously displayed on screen, it's animated

            if (position > lastAnimatedPosition) {

                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.item_slide_in);

                itemView.startAnimation(animation);

                // Raising the mark here is what limits each position to one slide-in for the
                // adapter's lifetime.
                lastAnimatedPosition = position;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        // missingId is advanced before each lookup, so when a lookup returns null the exception
        // below names that exact view. For example, a layout lacking gameTitle fails with
        // gameTitle's resource name.
        int missingId = R.id.gamePointsText;
        TextView pointsText = (TextView) ViewFinder.findChildViewById(R.id.gamePointsText, view);
        if (pointsText != null) {
            RelativeLayout root = (RelativeLayout) view;
            missingId = R.id.gameIcon;
            RoundedImageView iconImage = (RoundedImageView) ViewFinder.findChildViewById(R.id.gameIcon, view);
            if (iconImage != null) {
                missingId = R.id.gameContentLayout;
                RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.gameContentLayout, view);
                if (contentLayout != null) {
                    missingId = R.id.gameTitle;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.gameTitle, view);
                    if (titleText != null) {
                        missingId = R.id.gameDuration;
                        TextView durationText = (TextView) ViewFinder.findChildViewById(R.id.gameDuration, view);
                        if (durationText != null) {
                            missingId = R.id.gameImage;
                            // gameImage and shimmerContent are checked only for presence; the
                            // binding keeps no field for either of them.
                            if (ViewFinder.findChildViewById(R.id.gameImage, view) != null) {
                                missingId = R.id.shimmerContent;
                                if (ViewFinder.findChildViewById(R.id.shimmerContent, view) != null) {
                                    missingId = R.id.shimmerView;
                                    View shimmerView = ViewFinder.findChildViewById(R.id.shimmerView, view);
                                    if (shimmerView != null) {
                                        ShimmerBinding shimmerBinding = ShimmerBinding.bind(shimmerView);
                                        // The root RelativeLayout fills two argument slots of the
                                        // binding constructor.
                                        FragmentProfileBinding binding = new FragmentProfileBinding(root, pointsText, root,
                                                iconImage, contentLayout, titleText, durationText, shimmerBinding);
                                        return new GameItemHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed. getResourceName turns the id into its full
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
