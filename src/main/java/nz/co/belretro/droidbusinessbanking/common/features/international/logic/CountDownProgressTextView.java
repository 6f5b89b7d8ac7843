/*
 * Draws a countdown bar behind a text view's text. startCountDown sets an end time durationMillis
 * ahead, and each onDraw paints a rounded rectangle whose width is the remaining fraction of that
 * duration, then schedules another draw 30 ms later while animating. The listener gets
 * onCountDownStarted only when a run begins from idle. It gets onCountDownFinished from the first
 * draw at or past the end time. Calling startCountDown mid-run moves the end time without a second
 * start event.
 */
package nz.co.belretro.droidbusinessbanking.common.features.international.logic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CountDownProgressTextView extends TextView
{
    public final RectF progressRect = new RectF();
    public final Paint progressPaint = new Paint();
    public long endTimeMillis = 0;
    public long durationMillis;
    public boolean animating;
    public ProgressAnimationListener listener;

    public CountDownProgressTextView( @Nullable Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        // Without this the view may skip onDraw, so the bar would never be painted.
        setWillNotDraw( false );
    }

    public CountDownProgressTextView( @Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        setWillNotDraw( false );
    }

    private long getTime()
    {
        return System.currentTimeMillis();
    }

    public final void startCountDown()
    {
        boolean wasAnimating = animating;
        {
            // Restarts from full width even while running; no redraw is requested here, so the bar
            // appears from the next draw pass.
            endTimeMillis = getTime() + durationMillis;
        }
        animating = true;
        if ( !wasAnimating )
        {
            if ( listener != null )
            {
                listener.onCountDownStarted( this );
            }
        }
    }

    @Override
    public void onDraw( @NonNull Canvas canvas )
    {
        // Zero means no countdown was ever started, so only the text is drawn.
        if ( endTimeMillis > 0L)
        {
            final long remainingMillis = endTimeMillis - getTime();
            if ( remainingMillis <= 0 )
            {
                boolean wasAnimating = animating;
                animating = false;
                if( wasAnimating )
                {
                    if (listener != null)
                    {
                        listener.onCountDownFinished(this);
                    }
                }
            }
            else
            {
                // Fraction of the bar still shown: 4000 ms left of a 10000 ms duration gives 0.4
                // of the measured width.
                final float progress = ( remainingMillis > 0 ) ? ( (float) remainingMillis / (float) durationMillis ) : 0.0f;
                progressRect.set( 0, 0, getMeasuredWidth() * progress, getMeasuredHeight() );
                final long secondsRemaining = remainingMillis/1000;
                canvas.drawRoundRect( progressRect, 15, 15, progressPaint );
            }
        }
        // Drawn after the bar so the text sits on top of it.
        super.onDraw( canvas );

        if ( animating )
        {
            // Keep redrawing while the count down runs
            postInvalidateDelayed( 30 );
        }
    }

    public final void setOnProgressAnimationListener( @NonNull ProgressAnimationListener listener )
    {
        this.listener = listener;
    }

    public final void setProgressColor( @ColorInt int color )
    {
        progressPaint.setColor( color );
        invalidate();
    }

    public final void setProgressDurationSeconds( int seconds )
    {
        durationMillis = ( seconds * 1000 );
    }

    public interface ProgressAnimationListener
    {
        void onCountDownStarted( @NonNull CountDownProgressTextView view );

        void onCountDownFinished( @NonNull CountDownProgressTextView view );
    }
}
