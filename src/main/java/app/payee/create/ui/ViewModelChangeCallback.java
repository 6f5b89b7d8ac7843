/*
 * Data-binding property callback that asks the create-payee view model to recompute whether saving
 * is enabled after any change on the observed object, whatever the property id.
 */
package app.payee.create.ui;

import androidx.databinding.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelChangeCallback extends androidx.databinding.Observable.OnPropertyChangedCallback {
  public final CreatePayeeViewModel viewModel;

  public ViewModelChangeCallback(CreatePayeeViewModel createPayeeViewModel) {
    super();
    this.viewModel = createPayeeViewModel;
  }

  @Override
  public void onPropertyChanged(Observable observable, int i) {
    Intrinsics.checkNotNullParameter(observable, "sender");
    this.viewModel.updateSaveEnabled();
  }
}
