/*
 * Shrinks pages vertically by distance from centre: position 0 gives scale 0.99, position 1 or -1
 * gives 0.85.
 */
package app.fragments.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public final void transformPage(View page, float position) {
        float scale = 1f - Math.abs(position);
        float scale2 = 0.85f + scale * 0.14f;

        page.setScaleY(scale2);
    }
}
