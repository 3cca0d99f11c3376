/* Small replacement for SmoothBottomBar (me.ibrahimsn.lib, not served): a bar of a menu's items. */
package me.ibrahimsn.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Shows one TextView per item of the menu named by the layout's {@code app:menu} attribute, with
 * the item's title, icon and id, left to right. The first item starts active. A tap on item i
 * makes it active and reports i to the listener.
 */
public class SmoothBottomBar extends LinearLayout {
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Only the menu attribute is read, while the library's styling attributes, such as colours and
     * icon size, are ignored.
     */
    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addItem(i, menu.getItem(i));
            }
            setActive(0);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void addItem(int index, MenuItem item) {
        TextView view = new TextView(getContext());
        view.setId(item.getItemId());
        view.setText(item.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            setActive(index);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelect(index);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * The active item is drawn opaque, the others faded.
     */
    private void setActive(int index) {
        // The active item is marked only by being selected and opaque, without the library's
        // animated indicator.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setAlpha(i == index ? 1f : 0.6f);
        }
    }
}
