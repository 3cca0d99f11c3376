/*
 * Immutable value object: the constructor sets all four fields once and they are final, so an item
 * never changes after it is built.
 */
package ixdarex.luckywheel.model;

/**
 * One item of the wheel: its id, the text shown on its sector, an icon resource and the sector
 * colour.
 */
public class LuckyItem {
    public final int id;
    public final String text;
    public final int icon;
    public final int color;

    public LuckyItem(int id, String text, int icon, int color) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.color = color;
    }
}
