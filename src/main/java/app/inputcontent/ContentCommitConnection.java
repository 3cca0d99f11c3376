/*
 * Wraps an input connection so that rich content committed by a keyboard reaches a listener before
 * default handling. If the listener returns true the commit is consumed; otherwise the wrapped
 * connection handles it.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.wrapper.TaggedWrapper;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CommitContentListener listener;

    public ContentCommitConnection(InputConnection inputConnection, CommitContentListener listener) {
        super(inputConnection, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {

        // Below API 25, or when the info is null, the listener receives null instead of a wrapped
        // InputContentInfoWrapper.
        TaggedWrapper wrapper = (inputContentInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) ? null : new TaggedWrapper(new InputContentInfoWrapper(inputContentInfo), 16);

        if (listener.onCommitContent(wrapper, flags, opts)) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
