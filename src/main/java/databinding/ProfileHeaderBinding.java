/*
 * Wraps the header's views in final, typed fields. They are built only through bind, which looks
 * up each child under the given root and throws NullPointerException as soon as one is absent.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbezo.apkpenghasildana.R;

import views.ViewFinder;

/**
 * The profile header included at the top of the screens. backButton is the header's one click
 * target; each screen gives it its own action and label. bonusView is the coin balance text,
 * the same view as coinsText.
 */
public final class ProfileHeaderBinding {
    public final View root;
    public final View backButton;
    public final TextView coinsText;
    public final ImageView profileImage;
    public final TextView userNameTv;
    public final TextView userEmailTv;
    public final TextView coinFormatTv;
    public final TextView bonusView;

    /**
     * Private, so bind is the only way in and every child field has passed require.
     */
    private ProfileHeaderBinding(View root, View backButton, TextView coinsText, ImageView profileImage,
                                TextView userNameTv, TextView userEmailTv, TextView coinFormatTv) {
        this.root = root;
        this.backButton = backButton;
        this.coinsText = coinsText;
        this.profileImage = profileImage;
        this.userNameTv = userNameTv;
        this.userEmailTv = userEmailTv;
        this.coinFormatTv = coinFormatTv;
        // Through this alias, a change made via either field changes the one coins text view.
        this.bonusView = coinsText;
    }

    /**
     * Binds the header from its root view. Every child is required; the first missing one is
     * reported by its resource name.
     */
    public static ProfileHeaderBinding bind(View view) {
        // Arguments are evaluated left to right, so the first absent child in this order is the
        // one reported. With profileImage missing, backButton and coinsText are found and then
        // bind throws. A child of the wrong class throws ClassCastException instead.
        return new ProfileHeaderBinding(view,
                require(R.id.backButton, view),
                (TextView) require(R.id.coinsText, view),
                (ImageView) require(R.id.profileImage, view),
                (TextView) require(R.id.userNameTv, view),
                (TextView) require(R.id.userEmailTv, view),
                (TextView) require(R.id.coinFormatTv, view));
    }

    private static View require(int id, View root) {
        View view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            // getResourceName gives the package:type/entry form, so the message ends in something
            // like :id/coinsText.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
