package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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
}
