/*
 * Material edit text that reports the hardware back key to an optional listener before the input
 * method handles the key.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rengwuxian.materialedittext.MaterialEditText;

public class BNZMaterialEditText extends MaterialEditText {
  public KeyboardBackListener keyboardBackListener;

  public BNZMaterialEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
    // Fires only on ACTION_UP, so one press notifies once. The event is then dispatched normally
    // and that result is returned.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if(event.getAction() ==  KeyEvent.ACTION_UP && keyboardBackListener != null) {
        keyboardBackListener.onKeyboardBack();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  public void setKeyboardBackListener(@Nullable KeyboardBackListener listener) {
    keyboardBackListener = listener;
  }

  public BNZMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public interface KeyboardBackListener {
    void onKeyboardBack();
  }
}
