/*
 * Drives a search-and-list screen from DalnoToPickerPresenter's state through the dirty-flag
 * cycle. A change to any of eight observables sets its bit via onFieldChange and requests a
 * rebind. executeBindings then copies and clears the flags under lock and re-reads only the
 * matching fields. Each observable is re-registered in the slot that matches its bit position, 0
 * to 7, so later changes route back to the right handler. The search model has no slot and is
 * refreshed only when the presenter is set or everything is invalidated. The values land on the
 * status panel, the recycler view, the search cell, the title text and two layouts' visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import dalnoto.picker.DalnoToPickerPresenter;
import dalnoto.picker.DalnoToPickerPresenter.DalnoToPickerBinding;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearch;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binds a DalnoToPickerPresenter's viewState to the search screen. Bits 0x1 to 0x80 are
 * isLoading, noPayeesMessage, searchText, payeeList, isDeleting, showNoPayees, isSaving and
 * emptyText. 0x100 is viewModel and 0x200 is invalidate-all.
 */
public class SearchBinding extends SearchListBinding {

    /**
     * mapBindings uses this table to find the progress bar by id and place it at index 7, which
     * the constructor passes to the superclass.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views that have an id but no binding expression
    static {
        sViewsWithIds.put(R.id.ProgressSpinnerOverlay_ProgressBar, 7);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout2;
    /**
     * Starts all-ones; invalidateAll in the constructor resets it to 0x200, and it is accessed
     * only inside synchronized (this).
     */
    public long dirtyFlags = -1;

    public SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 views: 0 outer root, 1 search cell, 2 recycler view, 3 content layout, 4 title text, 5
        // inner root layout, 6 status panel, 7 the progress bar found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 8 observable slots, ids 0 to 7, each at the same position as its dirty bit.
        super(bindingComponent, root, 8, (ProgressBar) bindings[7], (RelativeLayout) bindings[5], (TextView) bindings[4],
                (RelativeLayout) bindings[3], (SGRecyclerView) bindings[2], (SGCellSearch) bindings[1], (SGStatusPanel) bindings[6]);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        // Clears the binding markers on the seven views mapBindings located by tag; the progress
        // bar was found by id and has none.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.searchCell.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DalnoToPickerPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x100 is in every read mask, so a new presenter re-reads all eight observables and
            // the search model.
            dirtyFlags |= 0x100L;
        }
        // 3 is the BR id of the viewModel variable
        notifyPropertyChanged(3);
        // Schedules executeBindings rather than touching views here.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags together means a change arriving mid-pass sets new bits
            // for another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DalnoToPickerPresenter viewModel = this.mViewModel;
        boolean isLoadingGetter = false;
        String emptyTextGet = null;
        String searchTextGet = null;
        boolean isSavingGetter = false;
        ObservableField<String> viewStateEmptyText = null;
        ObservableList<SGCellModel> payeeListGet = null;
        String noPayeesMessageGet = null;
        boolean isDeletingGetter = false;
        boolean showNoPayeesGet = false;
        SGCellSearchModel searchModelViewModel = null;
        DalnoToPickerBinding viewState = null;
        ObservableBoolean viewStateIsSaving = null;

        // Example: emptyText changing sets 0x80; 0x80 & 0x3ff passes and among the reads only
        // 0x380 matches, so emptyText is read and only setConfirmationText runs.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // The state object comes from the presenter's dataBinding field. A null presenter
            // leaves it null, and every read below then falls back to false or null and clears its
            // registration.
            if (viewModel != null) {
                // read viewModel.viewState
                viewState = viewModel.dataBinding;
            }
            // searchModel has no registration slot, so it is read only on 0x100 or 0x200; with a
            // null state setSearchModel receives null.
            if (((dirtyFlags & 0x300L) != 0) && (viewState != null)) {


                // read viewModel.viewState.searchModel
                searchModelViewModel = viewState.searchModel;
            }
            if ((dirtyFlags & 0x301L) != 0) {


                // read viewModel.viewState.isLoading
                final ObservableBoolean viewStateIsLoading = viewState != null ? viewState.isLoading : null;
                // Slot 0 listener; passing null clears a listener left from an earlier state.
                updateRegistration(0, viewStateIsLoading);


                if (viewStateIsLoading != null) {
                    // read viewModel.viewState.isLoading.get()
                    isLoadingGetter = viewStateIsLoading.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {


                // read viewModel.viewState.noPayeesMessage
                final ObservableField<String> viewStateNoPayeesMessage = viewState != null ? viewState.noPayeesMessage : null;
                // Slot 1, so onFieldChange sends later changes to the noPayeesMessage handler,
                // which sets 0x2.
                updateRegistration(1, viewStateNoPayeesMessage);


                if (viewStateNoPayeesMessage != null) {
                    // read viewModel.viewState.noPayeesMessage.get()
                    noPayeesMessageGet = viewStateNoPayeesMessage.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {


                // read viewModel.viewState.searchText
                final ObservableField<String> viewStateSearchText = viewState != null ? viewState.searchText : null;
                updateRegistration(2, viewStateSearchText);


                if (viewStateSearchText != null) {
                    // read viewModel.viewState.searchText.get()
                    searchTextGet = viewStateSearchText.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {


                // read viewModel.viewState.flexiDataSource
                final ObservableList<SGCellModel> viewStatePayeeList = viewState != null ? viewState.flexiDataSource : null;
                // The list reference is kept and handed on as is; slot 3 marks 0x8 when the list
                // reports a change.
                updateRegistration(3, viewStatePayeeList);


                payeeListGet = viewStatePayeeList;
            }
            if ((dirtyFlags & 0x310L) != 0) {


                // read viewModel.viewState.isDeleting
                final ObservableBoolean viewStateIsDeleting = viewState != null ? viewState.isDeleting : null;
                updateRegistration(4, viewStateIsDeleting);


                if (viewStateIsDeleting != null) {
                    // read viewModel.viewState.isDeleting.get()
                    isDeletingGetter = viewStateIsDeleting.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {


                // read viewModel.viewState.showNoPayees
                final ObservableBoolean viewStateShowNoPayees1 = viewState != null ? viewState.showNoPayees : null;
                // Slot 5 pairs with bit 0x20, which only the contentLayout visibility below
                // depends on.
                updateRegistration(5, viewStateShowNoPayees1);


                if (viewStateShowNoPayees1 != null) {
                    // read viewModel.viewState.showNoPayees.get()
                    showNoPayeesGet = viewStateShowNoPayees1.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {


                // read viewModel.viewState.isSaving
                viewStateIsSaving = viewState != null ? viewState.isSaving : null;
                updateRegistration(6, viewStateIsSaving);


                if (viewStateIsSaving != null) {
                    // read viewModel.viewState.isSaving.get()
                    isSavingGetter = viewStateIsSaving.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {


                // read viewModel.viewState.emptyText
                viewStateEmptyText = viewState != null ? viewState.emptyText : null;
                updateRegistration(7, viewStateEmptyText);


                if (viewStateEmptyText != null) {
                    // read viewModel.viewState.emptyText.get()
                    emptyTextGet = viewStateEmptyText.get();
                }
            }
        }

        if ((dirtyFlags & 0x301L) != 0) {

            // isLoading toggles the inner rootLayout, while showNoPayees toggles contentLayout
            // further down.
            UiUtils.bindVisibility(this.rootLayout, isLoadingGetter);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // noPayeesMessage fills titleText, and becomes null when there is no state.
            TextViewBindingAdapter.setText(this.titleText, noPayeesMessageGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            UiUtils.bindVisibility(this.contentLayout, showNoPayeesGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The same list reference, or null, goes to bindFlexiDataSource each time 0x8 or a
            // full bit is set.
            UiUtils.bindFlexiDataSource(this.recyclerView, payeeListGet, null);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            this.searchCell.setSearchModel(searchModelViewModel);
        }
        // Four separate observables feed this one panel: isSaving its visibility, emptyText its
        // confirmation text, isDeleting its loading indicator and searchText its status text. Each
        // is rewritten only when its own bit, 0x100 or 0x200 is set.
        if ((dirtyFlags & 0x340L) != 0) {

            UiUtils.bindVisibility(this.statusPanel, isSavingGetter);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            this.statusPanel.setConfirmationText(emptyTextGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(isDeletingGetter);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // A searchText change (0x4) reaches only this call, since no other write uses 0x304.
            this.statusPanel.setStatusText(searchTextGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Any set bit counts, including one set after the last snapshot was taken.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 alone is enough because it sits in every mask; the pending bits it
            // discards are covered by the full pass.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids mirror the registration slots and dirty-bit positions: id n sets bit 1 << n,
        // so id 5 sets 0x20. Unknown ids return false and request no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelViewStateIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelViewStateNoPayeesMessage((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelViewStateSearchText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelViewStatePayeeList((ObservableList<SGCellModel>) object, fieldId);
            case 4:
                return onChangeViewModelViewStateIsDeleting((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelViewStateShowNoPayees((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelViewStateIsSaving((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelViewStateEmptyText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observable changed
    private boolean onChangeViewModelViewStateIsLoading(ObservableBoolean ViewModelViewStateIsLoading, int fieldId) {
        // Only fieldId 0 counts; true makes the base class request a rebind, and false leaves the
        // flags unchanged.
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

    private boolean onChangeViewModelViewStateNoPayeesMessage(ObservableField<String> ViewModelViewStateNoPayeesMessage, int fieldId) {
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

    private boolean onChangeViewModelViewStateSearchText(ObservableField<String> ViewModelViewStateSearchText, int fieldId) {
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

    private boolean onChangeViewModelViewStatePayeeList(ObservableList<SGCellModel> ViewModelViewStatePayeeList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // A list change marks 0x8, so bindFlexiDataSource reruns with the same list
                    // reference on the next pass.
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateIsDeleting(ObservableBoolean ViewModelViewStateIsDeleting, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateShowNoPayees(ObservableBoolean ViewModelViewStateShowNoPayees, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateIsSaving(ObservableBoolean ViewModelViewStateIsSaving, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelViewStateEmptyText(ObservableField<String> ViewModelViewStateEmptyText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the viewModel BR id; any other id returns false so the caller knows this layout has
        // no such variable.
        if (3 == variableId) {
            setViewModel((DalnoToPickerPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
