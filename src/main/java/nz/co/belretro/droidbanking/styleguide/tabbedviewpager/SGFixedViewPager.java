/*
 * Guards both touch entry points of ViewPager so an IllegalArgumentException from the base code is
 * logged rather than crashing; SGViewPager, and through it the tabbed pagers, build on this class.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link ViewPager} that logs and ignores an {@link IllegalArgumentException} thrown while handling touch events.
 */
public class SGFixedViewPager extends ViewPager {

    public SGFixedViewPager(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // The message names the hosting context's class, so a logged failure can be traced to
            // the screen that raised it.
            timber.log.Timber.e(ex, "SGFixedViewPager onInterceptTouchEvent context = " + getContext().getClass().getName());
            // Returning false leaves the event with the child views instead of claiming the
            // gesture for the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            timber.log.Timber.e(ex, "SGFixedViewPager onTouchEvent context = " + getContext().getClass().getName());
            // Returning false reports the event as unhandled, so it goes back up to the parent
            // view.
            return false;
        }
    }
}
