/*
 * Abstract binding that holds a recycler view, a status panel and a bindable CalveViaViewModel.
 * Both views are assigned once in the constructor from instances the subclass supplies, and each
 * subclass implements setViewModel to store the model and drive the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.calvevia.CalveViaViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

/**
 * Holds the recycler and status panel views for a CalveViaViewModel screen. Subclasses
 * decide how the model drives these views.
 */
public abstract class RecyclerStatusBinding2 extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final SGRecyclerView recyclerView;

  @NonNull
  public final SGStatusPanel statusPanel;

  @Bindable
  public CalveViaViewModel viewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and gives the number of observables the
   * subclass registers.
   */
  public RecyclerStatusBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      SGRecyclerView recyclerView, SGStatusPanel statusPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusPanel = statusPanel;
  }

  public abstract void setViewModel(@Nullable CalveViaViewModel viewModel);
}
