/*
 * Plain holder of view references used by three layouts, with every field typed Object. A reader
 * must know which constructor built an instance: fields of the other layouts stay null, and a cast
 * to the wrong view type throws ClassCastException.
 */
package layouts;

import android.widget.RelativeLayout;
import android.widget.TextView;

import databinding.ShimmerBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Serves three layouts: the Home page (no-argument constructor, fields set by HomeFragment), the
 * redeem history row and the leaderboard row. Each fills its own fields; the fields are cast at
 * the sites that read them.
 */
public final class HomeLayoutBinding {
    /**
     * Root view of whichever layout built this instance; the no-argument constructor leaves it
     * null.
     */
    public Object root;

    // Home page
    public Object topLayout;
    public Object profileHeader;
    public Object leftAction;
    public Object rightAction;
    public Object pager;

    // Shared by both rows
    public Object shimmer;

    // Redeem history row
    public Object idText;
    public Object dateText;
    public Object amountText;
    public Object container;
    public Object statusText;

    // Leaderboard row
    public Object contentLayout;
    public Object scoreText;
    public Object avatarImage;
    public Object nameText;
    public Object rankText;

    /**
     * Every field starts null here, so nothing may be read before the caller assigns it.
     */
    public HomeLayoutBinding() {
    }

    /**
     * Redeem history row.
     */
    public HomeLayoutBinding(RelativeLayout root, TextView idText, TextView dateText, TextView amountText,
                             RelativeLayout container, ShimmerBinding shimmer, TextView statusText) {
        // Leaderboard fields stay null for a row built by this constructor.
        this.root = root;
        this.idText = idText;
        this.dateText = dateText;
        this.amountText = amountText;
        this.container = container;
        // shimmer holds the ShimmerBinding itself, not a view, so readers cast it to
        // ShimmerBinding.
        this.shimmer = shimmer;
        this.statusText = statusText;
    }

    /**
     * Leaderboard row.
     */
    public HomeLayoutBinding(RelativeLayout root, RelativeLayout contentLayout, ShimmerBinding shimmer,
                             TextView scoreText, CircleImageView avatarImage, TextView nameText, TextView rankText) {
        // Redeem history fields stay null for a row built by this constructor.
        this.root = root;
        this.contentLayout = contentLayout;
        this.shimmer = shimmer;
        this.scoreText = scoreText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.rankText = rankText;
    }
}
