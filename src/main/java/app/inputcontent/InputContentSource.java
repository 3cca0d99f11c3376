/*
 * Exposes committed keyboard content through getters; unwrap returns the wrapped object untyped,
 * so each caller casts it to what it expects.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content that a keyboard commits: its URI, description and link, and the read permission for it.
 */
public interface InputContentSource {
    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    Object unwrap();

    ClipDescription getDescription();
}
