/*
 * Binds a DocumentsPresenter's viewState to a frame that holds a status panel and a recycler view,
 * using the androidx data binding dirty-flag cycle. Setting the view model, or a change in one of
 * four observables (isLoading, title, cells, isEmpty), sets a bit in dirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the object's lock, re-reads only
 * the observables whose masks match, re-registers listeners on them and pushes the values into the
 * views. Bits 0x1, 0x2, 0x4 and 0x8 are those four observables, 0x10 is the view model and 0x20 is
 * invalidate-all. Every mask includes 0x30, so swapping the model or invalidating refreshes every
 * dependent view.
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

import app.documents.presenter.DocumentsPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

public class CellListStatusBinding extends FrameRecyclerBinding {

    // views
    @NonNull
    public final SGStatusPanel statusPanel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * any binding runs; every read or write elsewhere happens inside synchronized (this).
     */
    public long dirtyFlags = -1;

    public CellListStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the 3 bound views in an array indexed by binding
        // number: 0 frame, 1 status panel, 2 recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private CellListStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 4 is the number of observable slots, matching registration ids 0 to 3 in executeBindings
        // and onFieldChange; adding an observable means raising this count and adding a bit to the
        // masks.
        super(bindingComponent, root, 4, (FrameLayout) bindings[0], (SGRecyclerView) bindings[2]);
        // Clears the binding markers that mapBindings used to locate each view, now that the
        // references are held in fields.
        this.frameLayout.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[1];
        this.statusPanel.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets only the invalidate-all bit and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DocumentsPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so a new presenter re-reads and
            // re-registers all four observables from its viewState.
            dirtyFlags |= 0x10L;
        }
        // 3 is the BR id of the viewModel variable
        notifyPropertyChanged(3);
        // Only schedules executeBindings; the views change on the next rebind, not during this
        // call.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change that arrives while
            // bindings run sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are written to views only when the same mask that would have read them
        // matches, so a skipped read never pushes a stale false or null.
        boolean isLoadingGetter = false;
        ObservableList<SGCellModel> cellsGet = null;
        DocumentsPresenter viewModel = this.mViewModel;
        boolean isEmptyGet = false;
        String titleGet = null;
        boolean isLoadingGetterNot = false;
        DocumentsPresenter.DocumentsViewState viewStateViewModel = null;

        // Example: if only title changed, flags are 0x2; 0x2 & 0x3f passes, 0x31, 0x34 and 0x38
        // fail and 0x32 passes, so only the title is read and only setStatusText runs.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (viewModel != null) {
                // read viewModel.viewState
                viewStateViewModel = viewModel.viewState;
            }


            // With no presenter or viewState, isLoading reads as false, so the panel gets false
            // and the recycler view gets true below.
            if ((dirtyFlags & 0x31L) != 0) {


                // read viewModel.viewState.isLoading
                final ObservableBoolean viewStateIsLoading = viewStateViewModel != null ? viewStateViewModel.isLoading : null;
                // updateRegistration moves the listener in slot 0 to this observable, or drops it
                // when the value is null; later changes come back through onFieldChange with local
                // id 0.
                updateRegistration(0, viewStateIsLoading);


                if (viewStateIsLoading != null) {
                    // read viewModel.viewState.isLoading.get()
                    isLoadingGetter = viewStateIsLoading.get();
                }


                // read !viewModel.viewState.isLoading.get()
                isLoadingGetterNot = !isLoadingGetter;
            }

            if ((dirtyFlags & 0x32L) != 0) {


                // read viewModel.viewState.title
                final ObservableField<String> viewStateTitle = viewStateViewModel != null ? viewStateViewModel.title : null;
                updateRegistration(1, viewStateTitle);


                if (viewStateTitle != null) {
                    // read viewModel.viewState.title.get()
                    titleGet = viewStateTitle.get();
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {


                // read viewModel.viewState.cells
                final ObservableList<SGCellModel> viewStateCells = viewStateViewModel != null ? viewStateViewModel.cells : null;
                updateRegistration(2, viewStateCells);


                // The list reference itself is bound; its slot 2 registration marks 0x4 dirty when
                // the list reports a change.
                cellsGet = viewStateCells;
            }

            if ((dirtyFlags & 0x38L) != 0) {


                // read viewModel.viewState.isEmpty
                final ObservableBoolean viewStateIsEmpty = viewStateViewModel != null ? viewStateViewModel.isEmpty : null;
                updateRegistration(3, viewStateIsEmpty);


                if (viewStateIsEmpty != null) {
                    // read viewModel.viewState.isEmpty.get()
                    isEmptyGet = viewStateIsEmpty.get();
                }
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {

            // The panel and the list receive opposite flags from the same isLoading read.
            UiUtils.bindVisibility(this.statusPanel, isLoadingGetter);
            UiUtils.bindVisibility(this.recyclerView, isLoadingGetterNot);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // isEmpty drives the panel's loading indicator, while the panel's visibility stays
            // tied to isLoading.
            this.statusPanel.setLoadingIndicatorVisible(isEmptyGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.statusPanel.setStatusText(titleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            UiUtils.bindFlexiDataSource(this.recyclerView, cellsGet, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one set after the last executeBindings took
            // its snapshot.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone matches every mask and so covers any
            // bits it overwrites.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration slots: 0 isLoading, 1 title, 2 cells, 3 isEmpty.
        // An unknown id returns false and requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelViewStateIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelViewStateTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelViewStateCells((ObservableList<SGCellModel>) object, fieldId);
            case 3:
                return onChangeViewModelViewStateIsEmpty((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observable changed
    private boolean onChangeViewModelViewStateIsLoading(ObservableBoolean ViewModelViewStateIsLoading, int fieldId) {
        // Any other fieldId returns false, leaves the flags untouched and requests nothing;
        // returning true makes the base class schedule executeBindings.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateTitle(ObservableField<String> ViewModelViewStateTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateCells(ObservableList<SGCellModel> ViewModelViewStateCells, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateIsEmpty(ObservableBoolean ViewModelViewStateIsEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 3 returns false, so the caller learns this layout has no such
        // variable.
        if (3 == variableId) {
            setViewModel((DocumentsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
