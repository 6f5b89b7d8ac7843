/*
 * Click listener that clears the create-payee form through its view model; the clicked view is
 * ignored.
 */
package app.payee.create.ui;

import android.view.View;

public final class ViewModelClickListener implements android.view.View.OnClickListener {
  public final CreatePayeeViewModel viewModel;

  @Override
  public final void onClick(View view) {
    this.viewModel.clearForm();
  }

  public ViewModelClickListener(CreatePayeeViewModel createPayeeViewModel) {
    this.viewModel = createPayeeViewModel;
  }
}
