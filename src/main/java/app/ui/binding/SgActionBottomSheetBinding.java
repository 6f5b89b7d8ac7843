/*
 * Wraps the action bottom sheet layout: the constructor finds the root and list views once, hands
 * the list to the parent binding, then clears both views' layout tags before marking the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

/**
 * Binding of sg_action_bottom_sheet: the root (binding_0) holding the cell list (binding_1).
 */
public class SgActionBottomSheetBinding extends ActionBottomSheetBinding {

  public SgActionBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns two slots: 0 is the root, 1 the list.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private SgActionBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (SGRecyclerView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    recyclerView.setTag(null);
    setRootTag(root);
  }
}
