package cz.obrirel.error.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.lang.reflect.Method;

/**
 * Underline span drawing the underline in a custom color
 */
public final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    public final int underlineColor;

    public ColoredUnderlineSpan(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        try {
            // The three-argument setUnderlineText is looked up by reflection, so any failure to
            // find or call it falls back to the plain underline below.
            Method setUnderlineText = TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE);
            //in px
            float thickness = 3f;
            // Thickness is fixed at 3 px regardless of screen density.
            setUnderlineText.invoke(tp, underlineColor, thickness);
        } catch (Exception e) {
            //revert to basic underline when reflection fails
            tp.setUnderlineText(true);
        }
    }
}
