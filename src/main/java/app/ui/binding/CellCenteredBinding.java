/*
 * Concrete binding for cell_centered. It finds the root and the label in the inflated view and
 * shows the model's label. Through registration slot 0 it rebinds whenever that label changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.CellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of cell_centered: one centred label (binding_1), such as a search's "no results".
 */
public class CellCenteredBinding extends ModelBinding<CellCenteredModel> {
  public final SGTextView labelText;

  public CellCenteredBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree into an array of 2 slots, the root at index 0 and the label
    // at index 1. The two nulls mean no included layouts and no id-only views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private CellCenteredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, matching the single slot 0 that bindViews registers.
    super(bindingComponent, root, 1);
    this.labelText = (SGTextView) bindings[1];
    ((View) bindings[0]).setTag(null);
    this.labelText.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a first bind; nothing shows until a model is set,
    // because executeBindings skips a null model.
    invalidateAll();
  }

  @NonNull
  public static CellCenteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.cell_centered, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  protected void bindViews(CellCenteredModel model) {
    // Registering label before reading it makes later changes call onFieldChange and schedule a
    // rebind.
    updateRegistration(0, model.label);
    labelText.setText(model.label.get());
  }
}
