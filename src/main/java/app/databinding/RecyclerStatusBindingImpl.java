/*
 * Drives a FrameLayout holding a recycler and a status panel from CalveViaViewModel.uiState.
 * hasError chooses which of the two is visible, items feed the recycler, and loading and message
 * feed the panel. Each of the four observables has its own registration id and dirty bit.
 * setViewModel sets 0x10 and invalidateAll sets 0x20, and both bits are in every group's mask, so
 * either one rebinds everything. executeBindings takes and clears the mask under the lock, then
 * reads, registers and applies one group at a time.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import app.calvevia.CalveViaViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

public class RecyclerStatusBindingImpl extends RecyclerStatusBinding2  {

  // views
  @NonNull
  public final FrameLayout frame;

  // Dirty Flag  for tracking which fields where changed
  public long mDirtyFlags = -1L;

  public RecyclerStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the frame, 1 the status panel and 2 the recycler view, as the constructor
    // casts them.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private RecyclerStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four observed local fields, using registration ids 0 to 3 for hasError, message, items and
    // loading.
    super(bindingComponent, root, 4, (SGRecyclerView) bindings[2], (SGStatusPanel) bindings[1]);
    this.frame = (FrameLayout) bindings[0];
    this.frame.setTag(null);
    this.recyclerView.setTag(null);
    this.statusPanel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CalveViaViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x10 is in every group mask, so a new view model refreshes all four groups on the next
      // pass.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    CalveViaViewModel viewModel = this.viewModel;
    boolean uiStateHasErrorGet;
    String uiStateMessageGet;
    ObservableList<SGCellModel> uiStateItems;
    boolean uiStateLoadingGet;
    boolean uiStateHasErrorNotGet;
    // 0x3f is every defined bit; with none set, the defaults below are kept and no view is
    // touched.
    if ((dirtyFlags & 0x3fL) != 0L) {
      CalveViaViewModel.UiState uiState = null;
      if (viewModel != null) {
        uiState = viewModel.uiState;
      }
      // 0x31 is hasError (0x1), viewModel (0x10) and full invalidation (0x20). For example, a
      // loading change alone gives 0x8 & 0x31 = 0, so visibility is not recomputed.
      if ((dirtyFlags & 0x31L) != 0L) {
        ObservableBoolean uiStateHasError = null;
        if (uiState != null) {
          uiStateHasError = uiState.hasError;
        }
        updateRegistration(0, uiStateHasError);
        if (uiStateHasError != null) {
          uiStateHasErrorGet = uiStateHasError.get();
        } else {
          // A missing state counts as no error, which leaves the recycler requested visible and
          // the panel hidden.
          uiStateHasErrorGet = false;
        }
        uiStateHasErrorNotGet = !uiStateHasErrorGet;
      } else {
        uiStateHasErrorGet = false;
        uiStateHasErrorNotGet = false;
      }
      if ((dirtyFlags & 0x32L) != 0L) {
        ObservableField<String> uiStateMessage = null;
        if (uiState != null) {
          uiStateMessage = uiState.message;
        }
        // Registering null here drops the observer on any previous message field.
        updateRegistration(1, uiStateMessage);
        if (uiStateMessage != null) {
          uiStateMessageGet = uiStateMessage.get();
        } else {
          uiStateMessageGet = null;
        }
      } else {
        uiStateMessageGet = null;
      }
      if ((dirtyFlags & 0x34L) != 0L) {
        if (uiState != null) {
          uiStateItems = uiState.items;
        } else {
          uiStateItems = null;
        }
        // Once the items list is registered, a change to it sets 0x4 through
        // onChangeViewModelUiStateItems.
        updateRegistration(2, uiStateItems);
      } else {
        uiStateItems = null;
      }
      if ((dirtyFlags & 0x38L) != 0L) {
        ObservableBoolean uiStateLoading = null;
        if (uiState != null) {
          uiStateLoading = uiState.loading;
        }
        updateRegistration(3, uiStateLoading);
        if (uiStateLoading != null) {
          uiStateLoadingGet = uiStateLoading.get();
        } else {
          uiStateLoadingGet = false;
        }
      } else {
        uiStateLoadingGet = false;
      }
    } else {
      uiStateMessageGet = null;
      uiStateItems = null;
      uiStateLoadingGet = false;
      uiStateHasErrorGet = false;
      uiStateHasErrorNotGet = false;
    }
    if ((dirtyFlags & 0x31L) != 0L) {
      // The two calls receive opposite values, so exactly one of the recycler and the panel is
      // requested visible.
      UiUtils.bindVisibility(this.recyclerView, uiStateHasErrorNotGet);
      UiUtils.bindVisibility(this.statusPanel, uiStateHasErrorGet);
    }
    if ((dirtyFlags & 0x34L) != 0L) {
      UiUtils.bindFlexiDataSource(this.recyclerView, uiStateItems, null);
    }
    // 0x38 is loading (0x8) together with the viewModel and invalidation bits.
    if ((dirtyFlags & 0x38L) != 0L) {
      this.statusPanel.setLoadingIndicatorVisible(uiStateLoadingGet);
    }
    if ((dirtyFlags & 0x32L) != 0L) {
      this.statusPanel.setStatusText(uiStateMessageGet);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replacing the mask with 0x20 still triggers every group, because 0x20 is in each group
      // mask.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      setViewModel((CalveViaViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The localFieldId is the registration id given to updateRegistration in executeBindings, and
    // it picks the matching dirty bit.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelUiStateHasError((ObservableBoolean) object, fieldId);
      case 1:
        return onChangeViewModelUiStateMessage((ObservableField<String>) object, fieldId);
      case 2:
        return onChangeViewModelUiStateItems((ObservableList<SGCellModel>) object, fieldId);
      case 3:
        return onChangeViewModelUiStateLoading((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelUiStateHasError(ObservableBoolean ViewModelUiStateHasError,
      int fieldId) {
    // Only field id 0, a whole-object change, marks the bit; returning true asks the base class
    // for a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelUiStateMessage(ObservableField<String> ViewModelUiStateMessage,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelUiStateItems(ObservableList<SGCellModel> ViewModelUiStateItems,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelUiStateLoading(ObservableBoolean ViewModelUiStateLoading,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // 0x8 refreshes only the loading indicator unless other bits are also pending.
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): uiState.hasError
      flag 1 (0x2L): uiState.message
      flag 2 (0x4L): uiState.items
      flag 3 (0x8L): uiState.loading
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
  flag mapping end*/
}
