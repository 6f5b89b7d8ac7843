/*
 * Shows a card whose list holds the model's cells. bind sets the model and flushes pending
 * bindings at once, so bindViews runs before bind returns. bindViews registers the cells field and
 * passes it to the list helper. A later change to cells triggers a rebind that passes it again.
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

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of sg_cell_card_container: a card (binding_0) whose list (binding_1) shows the model's
 * cells.
 */
public class SgCellCardContainerBinding extends ModelBinding<SGCellCardContainerModel> {
  public final SGRecyclerView recyclerView;

  public SgCellCardContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private SgCellCardContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, for the cells.
    super(bindingComponent, root, 1);
    this.recyclerView = (SGRecyclerView) bindings[1];
    ((View) bindings[0]).setTag(null);
    recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static SgCellCardContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_card_container, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null until a model has been set.
   */
  @Nullable
  public SGCellCardContainerModel getModel() {
    return mModel;
  }

  /** Sets the model and shows its cells at once. */
  public void bind(SGCellCardContainerModel model) {
    // executePendingBindings runs the bind now instead of on the next frame, so the list already
    // has its data when bind returns.
    setModel(model);
    executePendingBindings();
  }

  @Override
  protected void bindViews(SGCellCardContainerModel model) {
    updateRegistration(0, model.cells);
    // The false flag is passed to BindingAdapters.bindFlexiDataSource unchanged; its effect is
    // decided there.
    BindingAdapters.bindFlexiDataSource(recyclerView, model.cells, false);
  }
}
