/*
 * Gives a fragment the action bottom sheet's recycler view to fill. Through LayoutOnlyBinding it
 * binds no variables and never has pending bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The action bottom sheet's views: the list of action cells its fragment fills.
 */
public abstract class ActionBottomSheetBinding extends LayoutOnlyBinding {
  /**
   * The sheet's only view reference, set once in the constructor.
   */
  public final SGRecyclerView recyclerView;

  public ActionBottomSheetBinding(Object bindingComponent, View root, SGRecyclerView recyclerView) {
    super(bindingComponent, root);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal is generic and casts its result, so the binding the library generates for
    // sg_action_bottom_sheet must extend this class. Otherwise the call fails at runtime. The
    // default binding component is used.
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_action_bottom_sheet, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
