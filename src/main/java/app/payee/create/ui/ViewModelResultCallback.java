/*
 * Data-binding property callback that has the create-payee view model refresh its cells after any
 * change on the observed object; the property id is not checked.
 */
package app.payee.create.ui;

import androidx.databinding.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelResultCallback extends androidx.databinding.Observable.OnPropertyChangedCallback {
  public final CreatePayeeViewModel viewModel;

  public ViewModelResultCallback(CreatePayeeViewModel createPayeeViewModel) {
    super();
    this.viewModel = createPayeeViewModel;
  }

  @Override
  public void onPropertyChanged(Observable observable, int i) {
    Intrinsics.checkNotNullParameter(observable, "sender");
    this.viewModel.refreshCells();
  }
}
