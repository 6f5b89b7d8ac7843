/*
 * Focus listener that drives the view model's clipboard data provider from focus state. On gaining
 * focus it passes the digits-only character set from UiUtils to onError; on losing focus it calls
 * onComplete.
 */
package app.payee.create.ui;

import android.view.View;
import app.style.UiUtils;

public final class ViewModelFocusListener implements android.view.View.OnFocusChangeListener {
  public final CreatePayeeViewModel viewModel;

  @Override
  public final void onFocusChange(View view, boolean z) {
    if (z) {
      CreatePayeeViewModel createPayeeViewModel = this.viewModel;
      createPayeeViewModel.clipboardDataProvider.onError(UiUtils.getDigitsOnlyCharacterSet(createPayeeViewModel.context));
      // Returning here keeps onComplete from running when focus is gained.
      return;
    }
    this.viewModel.clipboardDataProvider.onComplete();
  }

  public ViewModelFocusListener(CreatePayeeViewModel createPayeeViewModel) {
    this.viewModel = createPayeeViewModel;
  }
}
