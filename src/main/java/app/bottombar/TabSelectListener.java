/*
 * Turns the bottom bar's item-select callback into navigateToTab, so an implementer writes only
 * that one method.
 */
package app.bottombar;

import me.ibrahimsn.lib.OnItemSelectedListener;

/**
 * Bottom-bar listener: the index of the tapped item goes to navigateToTab.
 */
public interface TabSelectListener extends OnItemSelectedListener {
    void navigateToTab(int index);

    @Override
    default boolean onItemSelect(int pos) {
        navigateToTab(pos);
        // Always returns true, so every selection is reported as handled.
        return true;
    }
}
