/*
 * Holds a kind and a view given at construction. insetsController starts null, and both it and
 * view are non-final, so either can be set later.
 */
package content;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Holds what a TaggedWrapper of tag 12 acts on: a view, or a window insets controller.
 */
public final class ContentHelper {
    public final int kind;
    public View view;
    public WindowInsetsController insetsController;

    public ContentHelper(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
