/*
 * Java picks the constructor from the argument types: a ProfileHeaderBinding as the fifth argument
 * selects the profile page, and a TextView as the second selects the game row. Which group of
 * fields is non-null therefore shows which layout a binding came from. The fields are mutable and
 * mostly untyped, so readers cast them back.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Serves two layouts: the profile page (six rows and the header) and the game list row. Each
 * constructor fills the fields of its own layout and leaves the others null.
 */
public final class FragmentProfileBinding {
    public View root;

    // Profile page
    public Object ProHeader;
    public Object ProRefer;
    /**
     * Typed View, unlike the Object rows around it, so View methods need no cast; the same holds
     * for ProHistory.
     */
    public View ProManageAccount;
    public Object ProPrivacyPolicy;
    public Object ProDeleteAccount;
    public Object ProLogout;
    public View ProHistory;

    // Game row
    public Object pointsText;
    public View rootLayout;
    public Object iconImage;
    public View contentLayout;
    public Object titleText;
    public Object durationText;
    public Object shimmer;

    /**
     * Profile page. The rows map in order onto the actions 1 to 6 that ProfileFragment attaches.
     */
    public FragmentProfileBinding(RelativeLayout root, RelativeLayout firstRow, RelativeLayout secondRow,
                                  RelativeLayout thirdRow, ProfileHeaderBinding header, RelativeLayout fourthRow,
                                  RelativeLayout fifthRow, RelativeLayout sixthRow) {
        this.root = root;
        // firstRow to sixthRow fill refer, manage account, privacy policy, delete account, logout
        // and history, in that order.
        this.ProRefer = firstRow;
        this.ProManageAccount = secondRow;
        this.ProPrivacyPolicy = thirdRow;
        // The header is the fifth argument, between the third and fourth rows. All rows are
        // RelativeLayout, so two swapped rows still compile.
        this.ProHeader = header;
        this.ProDeleteAccount = fourthRow;
        this.ProLogout = fifthRow;
        this.ProHistory = sixthRow;
    }

    /**
     * Game row. The row root is both root and rootLayout.
     */
    public FragmentProfileBinding(RelativeLayout root, TextView pointsText, RelativeLayout rootLayout,
                                  RoundedImageView iconImage, RelativeLayout contentLayout, TextView titleText,
                                  TextView durationText, ShimmerBinding shimmer) {
        this.root = root;
        this.pointsText = pointsText;
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.durationText = durationText;
        this.shimmer = shimmer;
    }
}
