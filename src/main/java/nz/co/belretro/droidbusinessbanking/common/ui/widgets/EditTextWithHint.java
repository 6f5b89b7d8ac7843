/*
 * EditText that hides the platform hint during drawing and paints its own hint text, size and grey
 * colour instead, taken from styled attributes or setters. The hint is drawn only while the text
 * is empty, aligned by the horizontal gravity and centred vertically. Back key presses can be
 * handed to registered callbacks before the input method sees them.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.di.ThemeAttrs;
import app.style.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.common.Screen;

public class EditTextWithHint extends EditText {

    /**
     * Run in list order on a back press; while the list is non-empty the key never reaches the
     * input method.
     */
    public List<Runnable> backPressCallbacks = new ArrayList<>();
    public String hintText;
    /**
     * In pixels; 0 means the hint uses the view's own text size.
     */
    public int hintSize;

    /**
     * Reads no attributes, so hintText and hintSize stay unset unless the setters are called.
     */
    public EditTextWithHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the first down of a short back press is intercepted; the matching ACTION_UP still
        // goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !event.isLongPress()) {
            if (!backPressCallbacks.isEmpty()) {
                for (Runnable callback : backPressCallbacks) {
                    callback.run();
                }
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public int getHintSize() {
        return this.hintSize;
    }

    public String getHintText() {
        return this.hintText;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // hide the built-in hint while drawing
        Field mHint = null;
        String mHintData = null;
        try {
            // If the private field can't be found, super.onDraw draws the platform hint as usual,
            // and the custom hint is still drawn afterwards.
            mHint = TextView.class.getDeclaredField("mHint");
        } catch (Throwable e) {
            // ignored
        }
        if (mHint != null) {
            try {
                mHint.setAccessible(true);
                mHintData = (String) mHint.get(this);
                // Clearing the field keeps super.onDraw from drawing the platform hint; it is put
                // back right after.
                mHint.set(this, null);
            } catch (Throwable e) {
                // ignored
            }
        }

        // draw this and everything else (except hint)
        super.onDraw(canvas);

        if (mHint != null && mHintData != null) {
            try {
                mHint.set(this, mHintData);
            } catch (Throwable e) {
                // ignored
            }
        }
        // draw the hint text only when the text is empty, in the same location as the text - taking into account gravity.
        if (this.getText().toString().length() == 0 && this.getHintText() != null && this.getHintText().length() > 0) {

            Rect bounds = new Rect();
            Rect paintRect = new Rect();
            getLocalVisibleRect(bounds);
            Paint paint = new Paint();
            paint.setColor(0xFF999999);
            paint.setAntiAlias(true);
            // A hint size of 0 falls back to the text size.
            if (this.getHintSize() == 0) {
                paint.setTextSize(this.getTextSize());
            } else {
                paint.setTextSize(this.getHintSize());
            }
            paint.setTypeface(this.getTypeface());
            UiUtils.measureTextSize(this.getHintText(), paint);
            paint.getTextBounds(this.getHintText(), 0, this.getHintText().length(), paintRect);

            int x = this.getPaddingLeft();
            switch (this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Visible rect 0..400 and a 100px wide hint give x = 200 - 50 = 150.
                    x = ((int) bounds.exactCenterX()) - (paintRect.width() / 2);
                    break;
                case Gravity.RIGHT:
                    // Outside edit mode a 2dp gap is kept from the right padding: right 400, right
                    // padding 20, hint width 100 and 6px for 2dp give x = 274.
                    int padding = this.isInEditMode() ? 0 : Screen.dpToPx(2);
                    x = bounds.right - this.getPaddingRight() - paintRect.width() - padding;
                    break;
                // Left, start and any other gravity keep the left padding as x.
                default:
                    // do nothing
                    break;
            }
            Point hintRect = UiUtils.measureTextSize(this.getHintText(), paint);
            // y is the visible rect's vertical centre minus half the height that measureTextSize
            // reports.
            UiUtils.drawTextAtBaseline(canvas, this.getHintText(), x, bounds.centerY() - hintRect.y / 2, paint);
        }
    }

    public void setHintSize(int size) {
        this.hintSize = size;
    }

    public void setHintText(String hint) {
        this.hintText = hint;
    }

    public EditTextWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 holds the hint text and index 0 the hint size in pixels.
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.drawerAttrs);

        CharSequence s = a.getString(1);
        if (s != null) {
            setHintText(s.toString());
        }
        int hintSize = a.getDimensionPixelOffset(0, 0);
        // A missing or zero size leaves hintSize at 0, so the text size is used.
        if (hintSize > 0) {
            setHintSize(hintSize);
        }

        a.recycle();
    }
}
