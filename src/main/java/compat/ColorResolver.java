package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour of a resource id, as ContextCompat gives it.
 */
public final class ColorResolver {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
