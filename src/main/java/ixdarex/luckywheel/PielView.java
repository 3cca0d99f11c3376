/*
 * Draws the whole pie in onDraw from its fields and spins by animating its own rotation property,
 * so the drawing itself never changes during a spin. Setters that change the look call invalidate;
 * setRound does not, since round only matters to the next rotateTo.
 */
package ixdarex.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ixdarex.luckywheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pie of the wheel (pieView in lucky_wheel_layout): one equal sector per item in its colour,
 * with its text near the rim. Item 0 is centred at the top, the others follow clockwise.
 * rotateTo(index) turns the pie clockwise by round full turns plus what brings that item to the
 * top, then reports the index once.
 */
public class PielView extends View {

    /** Told which item is at the top when a rotation stops. */
    public interface PieRotateListener {
        void rotateDone(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> items = new ArrayList<>();
    /**
     * Default round 4 means four full turns over 2000 ms.
     */
    private int round = 4;
    private int pieBackgroundColor = Color.WHITE;
    private int edgeColor = Color.WHITE;
    private int edgeWidth;
    private float textPadding;
    private PieRotateListener rotateListener;

    public PielView(Context context) {
        this(context, null);
    }

    public PielView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes drawText's x the middle of the label, so each label sits on its
        // sector's centre line.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // These match LuckyWheelView's attribute defaults of 14 sp text and 8 dp padding, so a pie
        // without setStyle looks the same.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPadding = 8 * getResources().getDisplayMetrics().density;
    }

    public void setStyle(int backgroundColor, int edgeColor, int edgeWidth, int textColor, float textSize, float textPadding) {
        this.pieBackgroundColor = backgroundColor;
        this.edgeColor = edgeColor;
        this.edgeWidth = edgeWidth;
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPadding = textPadding;
        invalidate();
    }

    public void setData(List<LuckyItem> items) {
        // Kept by reference, not copied; later changes to the caller's list show at the next
        // redraw.
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setPieRotateListener(PieRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Item i is centred at -90 + i * sweep degrees, so a rotation of -i * sweep (mod 360) brings
     * it to the top. The turn starts from the current angle taken modulo 360.
     */
    public void rotateTo(final int index) {
        // Needs at least one item, since sweep divides by the count. With 8 items sweep is 45, and
        // index 2 gives (360 - 90) % 360 = 270, so round 4 ends at 1710 and turns item 2, centred
        // at 0, clockwise to the top. The % 360 makes index 0 end at 1440, not 1800.
        float sweep = 360f / items.size();
        // Reducing the start keeps angles from growing over spins: after the spin above, the next
        // one starts at 270, not 1710.
        float start = getRotation() % 360f;
        float end = round * 360f + (360f - index * sweep) % 360f;
        setRotation(start);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, start, end);
        // 500 ms per turn; round 0 gives an instant move of less than one turn.
        animator.setDuration(round * 500L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animation is cancelled, so the index is
                // reported even then.
                if (rotateListener != null) {
                    rotateListener.rotateDone(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by edgeWidth so the ring, stroked on the circle with half its width outside, stays
        // in bounds: a 400 by 300 view with edge 4 gives centre 200,150 and radius 146.
        float radius = Math.min(cx, cy) - edgeWidth;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Reset to FILL on each pass, since the edge pass below leaves the paint stroking.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pieBackgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (!items.isEmpty()) {
            float sweep = 360f / items.size();
            for (int i = 0; i < items.size(); i++) {
                LuckyItem item = items.get(i);
                // Canvas angles start at 3 o'clock and grow clockwise, so -90 is the top; with 4
                // items, item 1 is centred at 0 and spans -45 to 45.
                float centre = -90f + i * sweep;
                paint.setColor(item.color);
                canvas.drawArc(oval, centre - sweep / 2f, sweep, true, paint);
                // The text is drawn upright at the top, then turned with its sector.
                canvas.save();
                // Turning by centre + 90 moves the top of the circle onto this sector's centre: 0
                // for item 0, 90 for item 1 of 4.
                canvas.rotate(centre + 90f, cx, cy);
                // The baseline sits textPadding plus one text size below the rim, so radius 146,
                // padding 16 and size 32 put it 98 px above the centre.
                canvas.drawText(item.text, cx, cy - radius + textPadding + textPaint.getTextSize(), textPaint);
                canvas.restore();
            }
        }
        // Skipped at 0 because a stroke width of 0 draws a one-pixel hairline instead of nothing.
        if (edgeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(edgeWidth);
            paint.setColor(edgeColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
