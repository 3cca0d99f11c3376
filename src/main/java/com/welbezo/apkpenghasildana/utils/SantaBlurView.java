/*
 * ConstraintLayout used as the dialog's blur container, holding a radius fixed at 50 on
 * construction beside a defaultRadius of 0.
 */
package com.welbezo.apkpenghasildana.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SantaBlurView extends ConstraintLayout {

    public static final int defaultRadius = 0;
    public final int radius;


    public SantaBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 50;
    }
}
