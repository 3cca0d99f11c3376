/*
 * Eight final fields, set once in the constructor and all untyped except the root, so each adapter
 * can store its own view types. A reader must cast each field back to what its adapter passed; a
 * mismatch fails with a ClassCastException at the read.
 */
package bindings;

import android.widget.RelativeLayout;

/**
 * A list row whose fields are filled by position. ListingAdapter and TaskAdapter pass different
 * views in the same slots and cast each field to what they passed, so the names fit the redeem
 * row only. image may hold a ShimmerBinding, which is not a View.
 */
public final class ItemBinding {
    /**
     * The only typed field, since every row's root is a RelativeLayout.
     */
    public final RelativeLayout root;
    public final Object image;
    public final Object titleText;
    public final Object subtitleText;
    public final Object container;
    public final Object detailText;
    public final Object shimmer;
    public final Object actionButton;

    public ItemBinding(RelativeLayout root, Object image, Object titleText, Object subtitleText, Object container,
                       Object detailText, Object shimmer, Object actionButton) {
        this.root = root;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
        this.detailText = detailText;
        this.shimmer = shimmer;
        this.actionButton = actionButton;
    }
}
