/*
 * Shows a form cell's title, subtitle, hint and error texts. bindViews registers five observable
 * fields and copies each text. It hides the error line when there is nothing to show, and hides
 * the whole root when the model is not visible.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormViewModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binding of sg_cell_form_view: title, subtitle, hint and error texts (binding_1 to binding_4); the
 * error shows only while there is one, the whole cell while the model is visible.
 */
public class SgCellFormViewBinding extends ModelBinding<SGCellFormViewModel> {
  public final SGTextView titleText;
  public final SGTextView subtitleText;
  public final SGTextView hintText;
  public final SGTextView errorText;

  public SgCellFormViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private SgCellFormViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local fields, for ids 0 to 4.
    super(bindingComponent, root, 5);
    this.titleText = (SGTextView) bindings[1];
    this.subtitleText = (SGTextView) bindings[2];
    this.hintText = (SGTextView) bindings[3];
    this.errorText = (SGTextView) bindings[4];
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void bindViews(SGCellFormViewModel model) {
    updateRegistration(0, model.title);
    updateRegistration(1, model.subtitle);
    updateRegistration(2, model.hint);
    updateRegistration(3, model.errorText);
    updateRegistration(4, model.visible);
    titleText.setText(model.title.get());
    subtitleText.setText(model.subtitle.get());
    hintText.setText(model.hint.get());
    errorText.setText(model.errorText.get());
    // An error cleared to null or to empty text hides the line; any other text, even a single
    // space, shows it.
    errorText.setVisibility(model.errorText.get() == null || model.errorText.get().isEmpty() ? View.GONE : View.VISIBLE);
    // GONE on the root removes the whole cell from layout, not just its texts.
    getRoot().setVisibility(model.visible.get() ? View.VISIBLE : View.GONE);
  }
}
