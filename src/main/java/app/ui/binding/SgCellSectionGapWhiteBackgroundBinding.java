/*
 * Binds the white section gap layout, which has no variables. The constructor clears the root's
 * layout tag and sets it as this binding's root; inflate builds the binding from its layout.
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

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of the white section gap: a plain view with no variables.
 */
public class SgCellSectionGapWhiteBackgroundBinding extends LayoutOnlyBinding {

  public SgCellSectionGapWhiteBackgroundBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    ((View) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]).setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static SgCellSectionGapWhiteBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_section_gap_white_background, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
