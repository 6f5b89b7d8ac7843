/*
 * Sliding-up panel layout that reads a parallax offset from its XML attributes at construction. It
 * also clears any click listener left on the drag view.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.di.ThemeAttrs;

public class BNZSlidingUpPanelLayout extends SlidingUpPanelLayout {
  public BNZSlidingUpPanelLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyParallaxAttributes(attrs);
  }

  public final void applyParallaxAttributes(AttributeSet attrs) {
    int parallaxOffset = 0;
    if(attrs != null) {
      TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, ThemeAttrs.badgeAttrs, 0, 0);
      // Reads index 0 of ThemeAttrs.badgeAttrs as a pixel size. With no attrs or no value it stays
      // 0, setParallaxOffset is not called, and the superclass default is kept.
      parallaxOffset = attributes.getDimensionPixelSize(0, 0);
      attributes.recycle();
    }
    if(parallaxOffset > 0) setParallaxOffset(parallaxOffset);
  }

  @Override
  public void setDragView(View view) {
    super.setDragView(view);
    // Runs after the superclass setup, so any listener present on the view by then is removed.
    view.setOnClickListener(null);
  }

  public BNZSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyParallaxAttributes(attrs);
  }
}
