/*
 * Gives spanned text a fixed typeface in both the draw and measure passes, so text is measured
 * with the same font it is drawn with. If the paint's previous style had bold or italic that the
 * new typeface lacks, that style is faked on the paint.
 */
package nz.co.belretro.droidbanking.styleguide.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        final int oldStyle;
        final Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }
        // The fake bits are the old style bits missing from the new typeface. For example, an old
        // BOLD_ITALIC (3) with a BOLD (1) typeface gives 3 & ~1 = 2, so only the italic slant is
        // faked. Flags are only ever switched on here.
        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
