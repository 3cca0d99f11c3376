/*
 * Adapts the platform InputContentInfo to the InputContentSource interface, forwarding each
 * getter, requestPermission and unwrap straight to the held instance.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentSource {

    public final InputContentInfo contentInfo;

    /**
     * Builds a new platform object, which needs API 25, where InputContentInfo was introduced.
     */
    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The argument is cast here, so anything other than an InputContentInfo throws
     * ClassCastException at construction rather than on later use.
     */
    public InputContentInfoWrapper(Object contentInfo) {
        this.contentInfo = (InputContentInfo) contentInfo;
    }

    @Override
    public final Uri getContentUri() {
        return contentInfo.getContentUri();
    }

    @Override
    public final void requestPermission() {
        contentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return contentInfo.getLinkUri();
    }

    @Override
    public final Object unwrap() {
        return this.contentInfo;
    }

    @Override
    public final ClipDescription getDescription() {
        return contentInfo.getDescription();
    }
}
