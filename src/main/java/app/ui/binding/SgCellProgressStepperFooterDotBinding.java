/*
 * Binds a single step dot with no variables: the constructor clears the root's layout tag and
 * marks it as this binding's root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of sg_cell_progress_stepper_footer_dot: one step dot, with no variables.
 */
public class SgCellProgressStepperFooterDotBinding extends LayoutOnlyBinding {

  public SgCellProgressStepperFooterDotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
  }
}
