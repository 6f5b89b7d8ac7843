/*
 * A vertical picker that rebuilds visibleItems AccountPickerCell rows around currentItem whenever
 * the item, the row count or the adapter changes, and the adapter fills each row. setCurrentItem
 * clamps the index, refills the rows and calls every scrolling listener with the old and new
 * index. Touch handling ends in that same call. An optional bitmap is stretched over the whole
 * view in onDraw, beneath the rows.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets.pickerwheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.wheel.OnWheelChangedListener;
import app.ui.wheel.listener.WheelMarker;
import nz.co.belretro.droidbusinessbanking.common.ui.payments.AccountPickerCell;

/**
 * Vertical picker wheel: shows visibleItems cells with the current item in the middle. A drag
 * moves the current item by whole rows, a tap on an outer row brings that row to the middle; each
 * change is reported to scrollingListeners.
 */
public class WheelView extends LinearLayout {
    public final List<OnWheelChangedListener> scrollingListeners = new ArrayList<>();
    public WheelMarker viewAdapter;
    public int visibleItems = 3;
    public int currentItem;
    public Bitmap overrideBackgroundImage;
    public float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default. Without this the override background would never
        // be drawn.
        setWillNotDraw(false);
    }

    public void setOverrideBackgroundImage(Bitmap image) {
        overrideBackgroundImage = image;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        fillCells();
    }

    public void setViewAdapter(WheelMarker adapter) {
        viewAdapter = adapter;
        // A new adapter always starts at its first item, and the listeners are not told.
        currentItem = 0;
        fillCells();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the given item (kept within the adapter's range) and tells the listeners. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null) return;
        // Clamps to 0..count-1. With 5 items, 7 gives 4 and -2 gives 0. With no items, min gives
        // -1 and max lifts it to 0.
        int item = Math.max(0, Math.min(index, viewAdapter.getCount() - 1));
        // An unchanged index returns early, so there is no refill and no listener call.
        if (item == currentItem) return;
        int old = currentItem;
        currentItem = item;
        fillCells();
        // Listeners are called on a copy, so one can add or remove listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onChanged(this, old, item);
        }
    }

    public void fillCells() {
        removeAllViews();
        if (viewAdapter == null) return;
        for (int row = 0; row < visibleItems; row++) {
            // Rows are centred on currentItem. With 3 rows and item 4 they show items 3, 4 and 5.
            // With 4 rows they show 2 to 5, so the current item sits just below the middle.
            int index = currentItem - visibleItems / 2 + row;
            AccountPickerCell cell = new AccountPickerCell(getContext());
            // one wheel across the screen: the cell measures its width from the picker count
            cell.setPickerCount(1);
            if (index >= 0 && index < viewAdapter.getCount()) {
                viewAdapter.configureCell(index, cell);
            } else {
                // Out-of-range rows stay in place but invisible, so the first and last items can
                // still sit in the middle row.
                cell.setVisibility(INVISIBLE);
            }
            // Height 0 with weight 1 splits the view's height equally among the rows, which the
            // touch maths in onTouchEvent relies on.
            addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getHeight() > 0) {
            float rowHeight = getHeight() / (float) visibleItems;
            // A drag upwards moves forward by whole rows. In a 300 px view with 3 rows, each row
            // is 100 px, so a drag from y 250 to y 90 gives round(1.6) = 2 items forward.
            int rows = Math.round((downY - event.getY()) / rowHeight);
            // A move of under half a row counts as a tap on a row, measured from the middle row.
            // In that view a tap at y 20 gives 0 - 1 = -1, bringing the row above to the middle; a
            // tap on the middle row gives 0 and changes nothing.
            if (rows == 0) rows = (int) (event.getY() / rowHeight) - visibleItems / 2;
            setCurrentItem(currentItem + rows);
        }
        // Always true, so the view keeps getting the gesture until ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overrideBackgroundImage != null) {
            canvas.drawBitmap(overrideBackgroundImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
