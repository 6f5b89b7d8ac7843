/*
 * A Drawable that paints one line of text centred in its bounds. The full constructor sets up the
 * paint and then measures the string once: the width from measureText, the height from the tight
 * glyph bounds. draw centres the text by those stored sizes, so code that changes text or the
 * paint's size or typeface later has to update textWidth and textHeight too.
 */
package app.databinding2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableTextLabel extends Drawable {
  public final TextPaint paint;
  public String text;
  public int textWidth;
  public int textHeight;

  /**
   * The no-arg form gives an empty black label with zero measured size, so it draws nothing
   * visible until text and sizes are set.
   */
  public DrawableTextLabel() {
    text = "";
    paint = new TextPaint();
    paint.setAntiAlias(true);
    paint.setColor(0xFF000000);
    paint.setHinting(TextPaint.HINTING_ON);
  }

  public DrawableTextLabel(@NonNull String text, float textSize, @ColorInt int color,
      @NonNull Typeface typeface) {
    this();
    paint.setColor(color);
    paint.setTextSize(textSize);
    paint.setTypeface(typeface);

    this.text = text;
    final Rect bounds = new Rect();
    paint.getTextBounds(this.text, 0, text.length(), bounds);
    textWidth = (int) paint.measureText(text);
    textHeight = bounds.height();

    invalidateSelf();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    if (text != null) {
      // Centres horizontally by half the advance width and places the baseline half the glyph
      // height below the centre. For example, centre (50, 20), width 40 and height 12 give a start
      // of (30, 26).
      final float startX = getBounds().centerX() - (textWidth / 2f);
      final float startY = getBounds().centerY() + (textHeight / 2f);
      canvas.drawText(text, startX, startY, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because everything around the glyphs stays transparent.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicHeight() {
    // The intrinsic height is the font size, not the measured glyph height, while the intrinsic
    // width is the measured advance.
    return (int) paint.getTextSize();
  }

  @Override
  public int getIntrinsicWidth() {
    return textWidth;
  }
}
