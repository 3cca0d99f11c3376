/*
 * Declares a single callback that receives committed content as a TaggedWrapper, together with the
 * commit flags and an options bundle.
 */
package app.inputcontent;

import android.os.Bundle;

import app.wrapper.TaggedWrapper;

/**
 * Told of content a keyboard commits; true consumes the commit.
 */
public interface CommitContentListener {
    boolean onCommitContent(TaggedWrapper wrapper, int flags, Bundle opts);
}
