/*
 * Text span that puts a given Typeface on the paint for both measuring and drawing, so widths and
 * glyphs agree, and fakes any bold or italic the paint's previous typeface had but the new one
 * lacks.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    /**
     * Creates a span that applies the given {@link Typeface}.
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as NORMAL (0), so nothing is faked.
        int oldStyle = (old == null ? 0 : old.getStyle());
        // Keeps the style bits the old typeface had that tf lacks: old BOLD_ITALIC (3) with a BOLD
        // tf gives 3 & ~1 = 2, so only italic is faked, by skewing.
        int newStyle = oldStyle & ~tf.getStyle();

        if ((newStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((newStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
