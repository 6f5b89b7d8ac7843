package app.core;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dp to Pixels implementation using {@link TypedValue#applyDimension} API.
 */
public final class DpToPixels implements FloatToIntConverter {

    /**
     * Current context used to get resources.
     */
    public final Context context;

    public DpToPixels(final Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int convert(final float dp) {
        // applyDimension scales by the display density, so 10 dp at density 2.0 gives 20.0 px.
        var dpToPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
        // The cast truncates toward zero, so 20.75 px becomes 20 px.
        return (int) dpToPx;
    }
}
