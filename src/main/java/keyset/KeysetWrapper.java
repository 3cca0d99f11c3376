/*
 * Immutable holder: the constructor stores the view once and nothing can reassign it afterwards.
 */
package keyset;

import android.widget.EditText;

/**
 * Holds the EditText that a TaggedWrapper of tag 24 wraps.
 */
public final class KeysetWrapper {
    public final EditText editText;

    public KeysetWrapper(EditText editText) {
        this.editText = editText;
    }
}
