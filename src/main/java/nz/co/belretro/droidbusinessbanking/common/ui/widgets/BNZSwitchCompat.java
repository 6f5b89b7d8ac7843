/*
 * Switch that keeps a copy of its change listener so its value can be set without notifying that
 * listener.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

public class BNZSwitchCompat extends SwitchCompat {
  public OnCheckedChangeListener checkedChangeListener;

  public BNZSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BNZSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
    // The stored copy is what setValueSilently reattaches afterwards.
    checkedChangeListener = listener;
    super.setOnCheckedChangeListener(listener);
  }

  /**
   * Detaches the listener, sets the state, then reattaches the stored listener, so the change
   * reaches no listener.
   */
  public void setValueSilently(boolean value) {
    super.setOnCheckedChangeListener(null);
    super.setChecked(value);
    super.setOnCheckedChangeListener(checkedChangeListener);
  }
}
