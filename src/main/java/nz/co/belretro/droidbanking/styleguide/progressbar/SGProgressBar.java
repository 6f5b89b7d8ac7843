/*
 * Draws a horizontal progress bar with a rounded grey or blue track, a coloured fill for the
 * current fraction, and a tick icon once the fraction reaches 1. The constructor reads the
 * starting progress and a theme from XML attributes, then applies them through setProgress and
 * setProgressBarTheme. Those two methods hold the state that onDraw reads on every frame: the
 * clamped progress value, the two paints and the tick drawable. The theme has to be applied before
 * the first draw, because until then the paints have no colour and the tick drawable is null.
 */
package nz.co.belretro.droidbanking.styleguide.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.databinding2.StyleableIds;

import java.util.NoSuchElementException;
import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;

/**
  * SGProgressBar customisable progress bar.
  *
  * Draws a rounded track, fills it up to the current progress and shows a
  * completion tick once the progress reaches 1.
  */
public final class SGProgressBar extends View {
    public static final int DEFAULT_VALUE;
    public final Paint trackPaint;
    public final RectF trackRect;
    public final Paint progressPaint;
    public final RectF progressRect;
    public Drawable completeTickDrawable;
    /**
     * Fraction of the track to fill. setProgress keeps it between 0 and 1, and onDraw draws the
     * tick only when it equals exactly 1.
     */
    public float progress = 0.0F;
    /**
     * Starts as Green, but this assignment alone sets no colours; only setProgressBarTheme fills
     * the paints and the tick drawable.
     */
    public SGProgressBarTheme theme;

    static {
        DEFAULT_VALUE = 0;
    }

    public SGProgressBar(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.trackPaint = new Paint();
        this.trackRect = new RectF();
        this.progressPaint = new Paint();
        this.progressRect = new RectF();
        this.theme = SGProgressBarTheme.Green;
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setStyle(Paint.Style.FILL);
        // Index 0 of this attribute set holds the starting progress as a float, and index 1 holds
        // the theme as an integer. The TypedArray must be recycled once read, which is why the
        // reads sit in a try with a finally.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.secondPairAttrs);

        try {
            float progress = array.getFloat(0, 0.0F);
            this.setProgress(progress);

            // The theme attribute must match one of the theme values
            for (SGProgressBarTheme theme : SGProgressBarTheme.values()) {
                int enumValueToCheck = theme.getStyleableEnumValue();
                // If the attribute is absent, the default is Green's value 0, so Green is picked.
                if (enumValueToCheck == array.getInteger(1, SGProgressBarTheme.Green.getStyleableEnumValue())) {
                    this.setProgressBarTheme(theme);
                    // Returning from inside the try still runs the finally block, so the array is
                    // recycled on this path as well.
                    return;
                }
            }

            // Reached only when the theme integer matches none of the enum values, for example 2.
            // Inflating the view then fails.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        } finally {
            array.recycle();
        }

    }

    /**
     * Static entry point for outside code. It forwards to the private setter, so the same clamping
     * and redraw apply.
     */
    public static void applyProgress(final SGProgressBar progressBar, float progress) {
        progressBar.setProgress(progress);
    }

    private void setProgress(float progress) {
        // Clamps to the range 0 to 1: -0.5 becomes 0, 1.7 becomes 1 and 0.4 stays 0.4.
        this.progress = Math.max(Math.min(progress, 1.0F), 0.0F);
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Sets the track colour, the fill colour and the tick drawable together.
     * Objects.requireNonNull throws a NullPointerException if the tick drawable cannot be loaded,
     * rather than letting onDraw fail later.
     */
    private void setProgressBarTheme(@NonNull SGProgressBarTheme theme) {
        this.theme = theme;

        switch (theme) {
            case Green:
                this.trackPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.SG_Grey2));
                this.progressPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.SG_Green));
                Drawable greenDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_progress_bar_completion_tick_green);
                Objects.requireNonNull(greenDrawable);
                this.completeTickDrawable = greenDrawable;
                break;
            case Blue:
                this.trackPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.SG_Midblue_Alpha90));
                this.progressPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.SG_Midblue));
                Drawable blueDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_progress_bar_completion_tick_blue);
                Objects.requireNonNull(blueDrawable);
                this.completeTickDrawable = blueDrawable;
        }

        this.invalidate();
        this.requestLayout();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {

        super.onDraw(canvas);
        // Every size derives from the canvas height. For a height of 70 the track is 20 tall, the
        // corner radius is 10 and the track spans from 25 to 45, centred vertically.
        float trackHeight = 0.2857143F * (float)canvas.getHeight();
        float radius = trackHeight / (float)2;
        float paddingTop = ((float)canvas.getHeight() - trackHeight) / (float)2;
        this.trackRect.set(0.0F, paddingTop, (float)canvas.getWidth(), trackHeight + paddingTop);
        canvas.drawRoundRect(this.trackRect, radius, radius, this.trackPaint);
        float progressWidth;
        // Any non-zero progress fills at least one track height, so the rounded fill never gets
        // narrower than its own corners. On a 300 wide bar, 0.02 gives 6, which is raised to 20.
        if (this.progress > 0.0F) {
            progressWidth = this.progress * this.trackRect.right;
            progressWidth = Math.max(progressWidth, trackHeight);
        } else {
            progressWidth = 0.0F;
        }

        // The fill shares the track's left edge, top and bottom, so only its right edge moves with
        // the progress.
        this.progressRect.set(this.trackRect.left, this.trackRect.top, progressWidth, this.trackRect.bottom);
        canvas.drawRoundRect(this.progressRect, radius, radius, this.progressPaint);
        // Exact comparison. Because setProgress clamps, any input of 1 or more reaches this
        // branch.
        if (this.progress == 1.0F) {
            int desiredTickSize = canvas.getHeight();
            Drawable tickDrawable = this.completeTickDrawable;

            // The tick is a square whose side equals the canvas height, placed flush with the
            // right edge over the end of the track.
            tickDrawable.setBounds(canvas.getWidth() - desiredTickSize, 0, canvas.getWidth(), canvas.getHeight());
            tickDrawable = this.completeTickDrawable;

            tickDrawable.draw(canvas);
        }

    }

    /**
     * Each constant carries the integer that the theme attribute uses. The constructor matches the
     * attribute value against these integers.
     */
    public enum SGProgressBarTheme {
        Green(0),
        Blue(1);


        private final int styleableEnumValue;

        private SGProgressBarTheme(int styleableEnumValue) {
            this.styleableEnumValue = styleableEnumValue;
        }

        public final int getStyleableEnumValue() {
            return styleableEnumValue;
        }
    }
}
