package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BNZMaterialEditTextTest {

    /** The keyboard-back listener hears a back press once, on key up; other keys and no listener are ignored. */
    @Test
    public void backKeyReachesTheListenerOnKeyUpOnly() {
        BNZMaterialEditText field = new BNZMaterialEditText(RuntimeEnvironment.getApplication(), null);
        int[] calls = {0};
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        field.setKeyboardBackListener(() -> calls[0]++);
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        field.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, calls[0]);
    }

    /** A BNZEditText given the disabled style and then the enabled style takes focus from a tap again. */
    @Test
    public void aReEnabledBnzEditTextIsFocusableByTouch() {
        BNZEditText field = new BNZEditText(RuntimeEnvironment.getApplication(), null);
        field.setDisabledStyle();
        field.setEnabledStyle();
        assertTrue(field.isFocusableInTouchMode());
    }

    /** An empty left-aligned field with a hint and a right drawable draws its hint at its left padding. */
    @Test
    public void aLeftAlignedHintBesideARightDrawableStartsAtThePadding() {
        BNZEditText field = new BNZEditText(RuntimeEnvironment.getApplication(), null);
        field.setHintText("Amount");
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(48, 48);
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 120);
        float[] hintX = {Float.NaN};
        field.draw(new Canvas() {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                if ("Amount".equals(text)) {
                    hintX[0] = x;
                }
            }
        });
        assertEquals(field.getPaddingLeft(), hintX[0], 0f);
    }
}
