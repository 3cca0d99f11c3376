/*
 * Stateless static helper; a root that is not a ViewGroup has no children, so the lookup returns
 * null for it at once.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up a view by id below a root view. The result is null when no child of the root holds the
 * id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Searches each child of root in order, depth first, so the first match in child order wins.
     * The root itself is not matched.
     */
    public static View findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById on a child checks that child and then its descendants, so a deep match
            // in an earlier child beats a shallow one in a later child.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
