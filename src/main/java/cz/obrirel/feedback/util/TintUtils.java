/*
 * Wraps the colour in a single-state ColorStateList, so every view state gets the same tint.
 */
package cz.obrirel.feedback.util;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Tints a widget (its background, e.g. an input's underline) with one colour.
 */
public final class TintUtils {
    private TintUtils() {
    }

    public static void tintWidget(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }
}
