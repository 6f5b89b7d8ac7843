/*
 * Binds a StatementsPresenter's viewState to a frame that holds a recycler view and a status
 * panel. The four viewState observables (isLoading, title, cells, isEmpty) use observable slots
 * 0–3 and dirty bits 0x1–0x8. Setting the presenter adds bit 0x10, and invalidateAll sets 0x20.
 * executeBindings takes and clears the flags, then for each observable whose own bit or either
 * higher bit is set, re-reads it from the presenter, re-registers it and pushes its value into the
 * views. Loading shows the panel and hides the list; isEmpty drives the panel's loading indicator,
 * title its status text, and cells the list's data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.statements.presenter.StatementsPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class StatusMessageBinding extends RecyclerStatusPanelBinding {

    // views without binding expressions, mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // statusMessageView has no binding expression, so mapBindings finds it by resource id and
        // puts it at index 3 of the bindings array.
        viewsWithIds.put(R.id.statusMessageView, 3);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x20. It
     * is accessed only under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final FrameLayout rootFrame;

    public StatusMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root frame, 1 status panel, 2 recycler view, 3 status message view, as
        // cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private StatusMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A localFieldCount of 4 covers the four viewState observables registered in
        // executeBindings.
        super(bindingComponent, root, 4
            , (SGRecyclerView) bindings[2]
            , (StatusMessageView) bindings[3]
            , (SGStatusPanel) bindings[1]
            );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Only views located by their binding tags are cleared; statusMessageView was found
        // through viewsWithIds.
        this.recyclerView.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable StatementsPresenter model) {
        this.mModel = model;
        synchronized(this) {
                // 0x10 belongs to every mask (0x31, 0x32, 0x34, 0x38), so a new presenter
                // refreshes all four bindings.
                mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x20, which is also in every mask, so a full
                // rebind still updates every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the presenter; any other id returns false.
        if (3 == variableId) {
            setViewModel((StatementsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 isLoading, 1 title, 2 cells, 3
        // isEmpty.
        switch (localFieldId) {
            case 0 :
                return onChangeModelViewStateIsLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelViewStateTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelViewStateCells((ObservableList<SGCellModel>) object, fieldId);
            case 3 :
                return onChangeModelViewStateIsEmpty((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelViewStateIsLoading(ObservableBoolean ModelViewStateIsLoading, int fieldId) {
        // Only fieldId 0 sets the dirty bit; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelViewStateTitle(ObservableField<String> ModelViewStateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelViewStateCells(ObservableList<SGCellModel> ModelViewStateCells, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelViewStateIsEmpty(ObservableBoolean ModelViewStateIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes made while binding set
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatementsPresenter model = this.mModel;
        boolean modelViewStateIsLoading1;
        String modelViewStateTitle1;
        ObservableList<SGCellModel> modelViewStateCells;
        boolean modelViewStateIsEmpty1;
        boolean modelViewStateIsNotLoading1;

        // 0x3f covers all six bits, so viewState is looked up whenever anything is dirty. A null
        // presenter gives a null viewState and null or false values below.
        if ((dirtyFlags & 0x3fL) != 0) {
            StatementsPresenter.StatementsViewState modelViewState;
            if (model != null) {
                modelViewState = model.viewState;
            } else {
                modelViewState = null;
            }

            // Example: if only title changed, the flags are 0x2, and 0x2 & 0x31 is 0, so isLoading
            // is not re-read and visibility stays untouched.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean modelViewStateIsLoading;
                if (modelViewState != null) {
                    modelViewStateIsLoading = modelViewState.isLoading;
                } else {
                    modelViewStateIsLoading = null;
                }
                updateRegistration(0, modelViewStateIsLoading);
                if (modelViewStateIsLoading != null) {
                    modelViewStateIsLoading1 = modelViewStateIsLoading.get();
                } else {
                    // A missing isLoading counts as false, so the list is shown and the panel
                    // hidden.
                    modelViewStateIsLoading1 = false;
                }
                modelViewStateIsNotLoading1 = !modelViewStateIsLoading1;
            } else {
                // These defaults are never applied to views, because the matching apply step below
                // checks the same mask.
                modelViewStateIsLoading1 = false;
                modelViewStateIsNotLoading1 = false;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> modelViewStateTitle;
                if (modelViewState != null) {
                    modelViewStateTitle = modelViewState.title;
                } else {
                    modelViewStateTitle = null;
                }
                updateRegistration(1, modelViewStateTitle);
                if (modelViewStateTitle != null) {
                    modelViewStateTitle1 = modelViewStateTitle.get();
                } else {
                    modelViewStateTitle1 = null;
                }
            } else {
                modelViewStateTitle1 = null;
            }
            // The cells list is registered itself rather than read with get(), so changes to its
            // contents also trigger a rebind.
            if ((dirtyFlags & 0x34L) != 0) {
                if (modelViewState != null) {
                    modelViewStateCells = modelViewState.cells;
                } else {
                    modelViewStateCells = null;
                }
                // Registering null when viewState is absent drops the listener on the previous
                // list.
                updateRegistration(2, modelViewStateCells);
            } else {
                modelViewStateCells = null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean modelViewStateIsEmpty;
                if (modelViewState != null) {
                    modelViewStateIsEmpty = modelViewState.isEmpty;
                } else {
                    modelViewStateIsEmpty = null;
                }
                updateRegistration(3, modelViewStateIsEmpty);
                if (modelViewStateIsEmpty != null) {
                    modelViewStateIsEmpty1 = modelViewStateIsEmpty.get();
                } else {
                    modelViewStateIsEmpty1 = false;
                }
            } else {
                modelViewStateIsEmpty1 = false;
            }
        } else {
            modelViewStateTitle1 = null;
            modelViewStateCells = null;
            modelViewStateIsEmpty1 = false;
            modelViewStateIsLoading1 = false;
            modelViewStateIsNotLoading1 = false;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The two visibilities always receive opposite values, so exactly one of list and
            // panel is shown.
            UiUtils.bindVisibility(this.recyclerView, modelViewStateIsNotLoading1);
            UiUtils.bindVisibility(this.statusPanel, modelViewStateIsLoading1);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            UiUtils.bindFlexiDataSource(this.recyclerView, modelViewStateCells, null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The panel's loading indicator follows isEmpty, not isLoading.
            this.statusPanel.setLoadingIndicatorVisible(modelViewStateIsEmpty1);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A missing title observable or viewState sets the status text to null.
            this.statusPanel.setStatusText(modelViewStateTitle1);
        }
    }
}
