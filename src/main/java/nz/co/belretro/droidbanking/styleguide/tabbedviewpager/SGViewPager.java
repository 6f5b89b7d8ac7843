/*
 * The base pager type of the tabbed views; both touch overrides only delegate, so it keeps the
 * exception-logging behaviour of SGFixedViewPager unchanged.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SGViewPager extends SGFixedViewPager {

   public SGViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      return super.onInterceptTouchEvent(event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }
}
