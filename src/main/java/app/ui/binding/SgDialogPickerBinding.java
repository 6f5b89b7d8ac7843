/*
 * Attaches a binding to the picker dialog's root view without mapping any child views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of sg_dialog_picker, the picker dialog: no code reads its views or sets its variables.
 */
public class SgDialogPickerBinding extends LayoutOnlyBinding {

  public SgDialogPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // There is no mapBindings call here, so the root is the only view whose tag needs clearing.
    root.setTag(null);
    setRootTag(root);
  }
}
