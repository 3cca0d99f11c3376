/*
 * Registered on view's tree observer, it runs once on the first global layout. It draws the host
 * activity's decor view into a shrunken bitmap and sets that bitmap as target's background.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welbezo.apkpenghasildana.utils.SantaBlurView;

/**
 * Once the dialog is laid out, draws the screen behind it into target as a blurred background:
 * the host window is drawn at 1/radius of its size and stretched back with filtering. It removes
 * itself after the first pass.
 */
public final class BlurLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SantaBlurView view;
    public final Context context;
    public final SantaBlurView target;

    public BlurLayoutListener(SantaBlurView view, Context context, SantaBlurView target) {
        this.view = view;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layouts never redraw the snapshot, even when the checks below
        // return early.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Only an activity context has a window behind the dialog to blur.
        if (!(context instanceof Activity)) {
            return;
        }
        View behind = ((Activity) context).getWindow().getDecorView();
        // Integer division by radius: a 1080x2340 window with radius 10 gives a 108x234 bitmap.
        int width = behind.getWidth() / target.radius;
        int height = behind.getHeight() / target.radius;
        // A window smaller than radius in either direction gives a zero size, which createBitmap
        // does not accept, so no background is set.
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas down lets the full-size decor view draw into the small bitmap.
        canvas.scale(1f / target.radius, 1f / target.radius);
        behind.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Filtering smooths the small bitmap as it is stretched to target's size, which produces
        // the blur.
        drawable.setFilterBitmap(true);
        target.setBackground(drawable);
    }
}
