/* Small replacement for SmoothBottomBar (me.ibrahimsn.lib, not served): its item listener. */
package me.ibrahimsn.lib;

/**
 * Hears the index of the tapped bar item.
 */
public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
