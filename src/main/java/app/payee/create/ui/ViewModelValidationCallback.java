/*
 * Data-binding property callback that calls updateSaveEnabled on the create-payee view model after
 * any change on the observed object, whatever the property id.
 */
package app.payee.create.ui;

import androidx.databinding.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelValidationCallback extends androidx.databinding.Observable.OnPropertyChangedCallback {
  public final CreatePayeeViewModel viewModel;

  public ViewModelValidationCallback(CreatePayeeViewModel createPayeeViewModel) {
    super();
    this.viewModel = createPayeeViewModel;
  }

  @Override
  public void onPropertyChanged(Observable observable, int i) {
    Intrinsics.checkNotNullParameter(observable, "sender");
    this.viewModel.updateSaveEnabled();
  }
}
