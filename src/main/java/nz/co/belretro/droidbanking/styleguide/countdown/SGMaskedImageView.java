/*
 * An image view that erases a clockwise wedge of itself, starting at twelve o'clock, to show
 * progress. setErasedFraction turns a fraction from 0 to 1 into the wedge angle, and onDraw cuts
 * that wedge out after the image is drawn.
 */
package nz.co.belretro.droidbanking.styleguide.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SGMaskedImageView extends AppCompatImageView {

    public final Paint paint = new Paint();
    public float sweepAngle = 0f;
    public RectF bounds = new RectF();

    public SGMaskedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The software layer gives DST_OUT the view's own pixels to erase, instead of whatever is
        // drawn beneath it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The arc bounds become a square whose side is the view's diagonal, centred on the view,
        // so the wedge reaches the corners; a 100 by 100 view gives bounds from about -20.7 to
        // 120.7.
        double diagonal = Math.hypot((double) r - l, (double) b - t);
        float excessWidth = (float) (diagonal - (r - l)) / 2f;
        float excessHeight = (float) (diagonal - (b - t)) / 2f;
        bounds.set(-excessWidth, -excessHeight, (r - l) + excessWidth, (b - t) + excessHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw progress by erasing the arc
        canvas.drawArc(bounds, -90f, sweepAngle, true, paint);
    }

    public void setErasedFraction(@FloatRange(from = 0.0, to = 1.0) float erasedFraction) {
        // Example: 0.25 erases a 90-degree wedge, the top-right quarter.
        sweepAngle = erasedFraction * 360f;
        postInvalidate();
    }

}
