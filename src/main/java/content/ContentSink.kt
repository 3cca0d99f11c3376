/*
 * All four are read-only val properties, so implementers supply getters and callers cannot set
 * them through this interface.
 */
package content

import android.content.ClipData
import android.view.ContentInfo

/**
 * Read side of a wrapped platform ContentInfo: its clip, flags, the ContentInfo itself and its source.
 */
interface ContentSink {
    val clip: ClipData
    val flags: Int
    val contentInfo: ContentInfo
    val source: Int
}
