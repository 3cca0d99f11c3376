/*
 * Immutable holder: the constructor stores the view once and nothing reassigns it.
 */
package text;

import android.widget.TextView;

/**
 * Holds the TextView that a TaggedWrapper of tag 25 wraps.
 */
public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
