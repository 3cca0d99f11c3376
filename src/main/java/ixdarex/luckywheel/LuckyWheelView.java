/*
 * The constructor inflates the layout into this view, styles the pie from attributes and registers
 * itself as the pie's rotate listener. A finished spin flows from the pie to rotateDone and then
 * on to this view's listener. setData and setRound pass straight through to the pie, which reads
 * both when a spin starts.
 */
package ixdarex.luckywheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ixdarex.luckywheel.model.LuckyItem;

import java.util.List;

/**
 * The spin wheel: inflates lucky_wheel_layout (the pie pieView under the cursor image cursorView)
 * and styles it from the lkw* attributes. startLuckyWheelWithTargetIndex(i) turns the pie until
 * item i (0-based) is at the top and then passes i to the listener once.
 */
public class LuckyWheelView extends FrameLayout implements PielView.PieRotateListener {

    /** Told the index of the item the wheel stopped at. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final PielView pieView;
    private final ImageView cursorView;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        // With null attrs, every attribute lookup below falls back to its default.
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated children to this view, which the two findViewById calls need.
        inflate(context, R.layout.lucky_wheel_layout, this);
        pieView = findViewById(R.id.pieView);
        cursorView = findViewById(R.id.cursorView);
        // Text size scales with the font setting and padding with screen density: at density 2 and
        // scaledDensity 2.3, the defaults are 32.2 px text and 16 px padding.
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LuckyWheelView);
        // Edge width is read as a plain int of pixels, not a dimension, and defaults to 0, which
        // draws no ring.
        pieView.setStyle(
                a.getColor(R.styleable.LuckyWheelView_lkwBackgroundColor, Color.WHITE),
                a.getColor(R.styleable.LuckyWheelView_lkwEdgeColor, Color.WHITE),
                a.getInt(R.styleable.LuckyWheelView_lkwEdgeWidth, 0),
                a.getColor(R.styleable.LuckyWheelView_lkwTopTextColor, Color.WHITE),
                a.getDimension(R.styleable.LuckyWheelView_lkwTopTextSize, 14 * scaledDensity),
                a.getDimension(R.styleable.LuckyWheelView_lkwTopTextPadding, 8 * density));
        Drawable cursor = a.getDrawable(R.styleable.LuckyWheelView_lkwCursor);
        // Without lkwCursor, the image set by the layout stays.
        if (cursor != null) {
            cursorView.setImageDrawable(cursor);
        }
        a.recycle();
        pieView.setPieRotateListener(this);
    }

    public void setData(List<LuckyItem> items) {
        pieView.setData(items);
    }

    public void setRound(int round) {
        pieView.setRound(round);
    }

    public void startLuckyWheelWithTargetIndex(int index) {
        // An index at or past the item count wraps on the pie: with 8 items, index 9 stops at item
        // 1, yet 9 is what the listener receives.
        pieView.rotateTo(index);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void rotateDone(int index) {
        // Only the latest listener hears the result; with none set, it is dropped.
        if (listener != null) {
            listener.LuckyRoundItemSelected(index);
        }
    }
}
