/*
 * Binding for the basic search cell, typed on SGCellBasicSearchModel through ModelBinding.
 * ModelBinding stores the model and marks the binding dirty. This class adds only the row layout,
 * a model getter and inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The basic search cell's views: the row its cell fills with the model's message view.
 */
public abstract class BasicSearchCellBinding extends ModelBinding<SGCellBasicSearchModel> {
  public final LinearLayout rootLayout;

  /**
   * localFieldCount goes to ViewDataBinding and sizes its table of observable field registrations.
   */
  public BasicSearchCellBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
  }

  @Nullable
  public SGCellBasicSearchModel getModel() {
    // Null until setModel, or setVariable with ModelBinding.MODEL, has stored a model.
    return mModel;
  }

  @NonNull
  public static BasicSearchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The binding generated for sg_cell_basic_search must extend this class, because
    // inflateInternal casts its result to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_basic_search, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
