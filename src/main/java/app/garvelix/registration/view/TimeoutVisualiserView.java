/*
 * Listens to TimeoutPool ticks and repaints a bar. onTick stores the elapsed fraction and
 * invalidates the view, layout fixes the bar's vertical band, and onDraw sets the bar's width and
 * hue from that fraction.
 */
package app.garvelix.registration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.session.timeout.pool.TimeoutPool;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * A small bar along the bottom of the view whose width and colour follow the timeout progress.
 */
public final class TimeoutVisualiserView extends View implements TimeoutPool.TimeoutListener {
  /**
   * Shared by every instance; onDraw overwrites the hue slot before each use, while saturation
   * stays 1 and value stays 0.8.
   */
  public static final float[] HSV_COLORS = {120f, 1f, 0.8f};
  public static final float BAR_HEIGHT = 5 * Screen.density;

  public final Paint paint = new Paint();
  public final RectF progressBounds = new RectF();
  public float progress;

  public TimeoutVisualiserView(final Context context) {
    super(context);

    paint.setStyle(Paint.Style.FILL);
    // A View with the will-not-draw flag set skips onDraw, so drawing has to be switched on
    // explicitly.
    setWillNotDraw(false);
    setId(R.id.timeout_visualiser);
  }

  @Override
  public void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    if (null == canvas) {
      return;
    }

    // Hue runs from 0 (red) at progress 0 to 120 (green) at progress 1. At 0.25 on a 400-pixel
    // canvas the bar has hue 30 and is 100 pixels wide.
    HSV_COLORS[0] = 120f * progress;
    paint.setColor(Color.HSVToColor(HSV_COLORS));

    progressBounds.right = canvas.getWidth() * (progress);

    canvas.drawRect(progressBounds, paint);
  }

  @Override
  public void layout(final int l, final int t, final int r, final int b) {
    super.layout(l, t, r, b);

    // The bounds are in local coordinates, so bottom is the view's height; left stays 0, the RectF
    // default.
    progressBounds.bottom = b - t;
    progressBounds.top = progressBounds.bottom - BAR_HEIGHT;
  }

  @Override
  public void onTick(final int currentTick, final int totalTicks) {
    progress = (float) currentTick / totalTicks;
    invalidate();
  }
}
