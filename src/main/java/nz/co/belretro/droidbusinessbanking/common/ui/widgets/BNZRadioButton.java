/*
 * Bold radio button that reports state changes to one listener, set through CheckableWidget, and
 * guards against re-entrant calls.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.style.UiUtils;
import app.ui.dialog.CheckableWidget;

public class BNZRadioButton extends RadioButton implements CheckableWidget {
  public boolean isNotifying;
  public OnCheckedChangeListener checkedChangeListener;

  public BNZRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Skipped in layout preview.
    if(isInEditMode()) return;
    setTypeface(UiUtils.getBoldTypeface());
  }

  @Override
  public void setChecked(boolean checked) {
    // Returns early when the state is unchanged or a listener is already being notified, so a
    // listener that calls setChecked cannot recurse.
    if(isNotifying || isChecked() == checked) return;
    super.setChecked(checked);
    isNotifying = true;
    if(checkedChangeListener != null) checkedChangeListener.onCheckedChanged(this, isChecked());
    isNotifying = false;
  }

  @Override
  public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
    checkedChangeListener = listener;
  }
}
