/*
 * A one-shot layout listener. On the first global layout after it is registered, it removes itself
 * from the title view's tree observer and copies the title's line count into the model's
 * marginBottom; the line count is only known once the view has been laid out.
 */
package app.databinding2;

import android.view.ViewTreeObserver;

import app.ui.binding.RadioCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel;

public final class GlobalLayoutLineCounter implements ViewTreeObserver.OnGlobalLayoutListener {
  public final RadioCellBinding host;
  public final SGCellRadioModel model;

  public GlobalLayoutLineCounter(RadioCellBinding host, SGCellRadioModel model) {
    this.host = host;
    this.model = model;
  }

  @Override
  public void onGlobalLayout() {
    // Removing the listener first stops later layout passes, including any triggered by the model
    // change, from running this again.
    host.titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    model.marginBottom.set(host.titleText.getLineCount());
  }
}
