/*
 * Holds one bottom bar entry: its title, content description and icon, plus a drawing rectangle
 * and alpha. Equality, hashing and toString all cover the same five fields, including the mutable
 * ones.
 */
package app.bottombar

import android.graphics.RectF
import android.graphics.drawable.Drawable

class BottomBarItem(
    var title: String?,
    val contentDescription: String?,
    val icon: Drawable?
) {

    /**
     * Starts as an empty RectF and may be set to null, which hashCode counts as 0.
     */
    var rect: RectF? = RectF()
    var alpha: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BottomBarItem) return false

        if (title != other.title) return false
        if (contentDescription != other.contentDescription) return false
        if (icon != other.icon) return false
        if (rect != other.rect) return false
        if (alpha != other.alpha) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (contentDescription?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (rect?.hashCode() ?: 0)
        // Changing rect or alpha while the item sits in a hash set or map changes this value.
        result = 31 * result + alpha
        return result
    }

    override fun toString(): String {
        return "BottomBarItem(title=$title, contentDescription=$contentDescription, icon=$icon, rect=$rect, alpha=$alpha)"
    }

}
