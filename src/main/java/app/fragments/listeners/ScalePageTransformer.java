package app.fragments.listeners;

import android.view.View;

public final class ScalePageTransformer implements w0.m {

    @Override
    public final void a(View page, float position) {
        float scale = 1f - Math.abs(position);
        // Position 0 gives 0.99, ±0.5 gives 0.92, and ±1 gives 0.85.
        float scale2 = 0.85f + scale * 0.14f;

        page.setScaleY(scale2);
    }
}
