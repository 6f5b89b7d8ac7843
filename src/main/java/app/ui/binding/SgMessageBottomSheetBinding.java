/*
 * Attaches a binding to the message bottom sheet's root view without mapping any child views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of sg_message_bottom_sheet, the message bottom sheet: no code reads its views or sets its variables.
 */
public class SgMessageBottomSheetBinding extends LayoutOnlyBinding {

  public SgMessageBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Without a mapBindings call, the root is the only view whose layout tag is cleared.
    root.setTag(null);
    setRootTag(root);
  }
}
