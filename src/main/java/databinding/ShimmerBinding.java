/*
 * Wraps one ShimmerFrameLayout; bind does no lookup and only casts the given view.
 */
package databinding;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The included shimmer placeholder of a list row. Its root view is the ShimmerFrameLayout.
 */
public final class ShimmerBinding {
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * Public, so a caller already holding the layout can skip bind's cast.
     */
    public ShimmerBinding(ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * The view must be the placeholder's root, a ShimmerFrameLayout, or the cast throws.
     */
    public static ShimmerBinding bind(View view) {
        return new ShimmerBinding((ShimmerFrameLayout) view);
    }
}
