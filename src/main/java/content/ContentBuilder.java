/*
 * Set the link, flags and extras before calling build, whose ContentResult carries the built
 * content.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builder side of a wrapped platform ContentInfo: sets its link, flags and extras, then builds it.
 */
public interface ContentBuilder {
    ContentResult build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
