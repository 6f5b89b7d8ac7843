/*
 * Applies one Typeface to the text it spans, for both drawing and measuring, so CellPickerFragment
 * can style the activity title with a font loaded at runtime.
 */
package styleguide.picker.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import styleguide.picker.ui.CellPickerFragment.PickerFragmentCallback;

/**
 * A custom span that applies a loaded typeface
 *
 */
public class TypefaceSpan2 extends MetricAffectingSpan {

    public final Typeface typeface;

    public TypefaceSpan2(PickerFragmentCallback callbacks, Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }

    /**
     * Setting the typeface for measuring as well keeps laid-out widths matching the drawn glyphs.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
