/*
 * Wraps the basic search row: the constructor finds the single root layout, gives it to the parent
 * as rootLayout and clears its tag. No model field is ever observed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel;

/**
 * Binding of sg_cell_basic_search: the root row (binding_0); the cell itself puts the model's
 * message view in it, so nothing is bound here.
 */
public class SgCellBasicSearchBinding extends BasicSearchCellBinding {

  public SgCellBasicSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private SgCellBasicSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, because bindViews registers no observable.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
    rootLayout.setTag(null);
    setRootTag(root);
  }

  /**
   * Empty, so setting or changing the model causes no view updates from this binding.
   */
  @Override
  protected void bindViews(SGCellBasicSearchModel model) {
  }
}
