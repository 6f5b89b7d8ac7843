/*
 * Feeds the observable list of cells held by a NavMenuViewModel into a RecyclerView through
 * UiUtils.bindFlexiDataSource. Three events mark the binding dirty: setViewModel sets 0x2, a
 * change to the watched list (local field 0) sets 0x1, and invalidateAll sets 0x4. Any of these
 * makes executeBindings re-read viewModel.cells.items, point the list watch at the current list
 * and pass that list to the adapter helper.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navmenu.logic.NavMenuViewModel;
import app.style.UiUtils;

public class CellListBinding2 extends RecyclerViewBinding3 {

    /**
     * Bits: 0x1 list contents changed, 0x2 view model replaced, 0x4 full invalidation.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public CellListBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots and no id map: slot 0 holds the root layout and slot 1 holds the recycler
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private CellListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field, index 0, is the cells list watched through updateRegistration.
        super(bindingComponent, root, 1
                ,(nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only variable id 3, the view model, is accepted; other ids return false.
        if (3 == variableId) {
            setViewModel((NavMenuViewModel) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NavMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCellsItems(((androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCellsItems(androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> ViewModelCellsItems, int fieldId) {
        // Only fieldId 0 marks the list dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> viewModelCellsItems = null;
        NavMenuViewModel viewModel = this.mViewModel;
        NavMenuViewModel.CellHolder viewModelCells = null;

        // Mask 0x7 covers all three bits, so every kind of change re-reads the whole chain.
        long flag = dirtyFlags & 0x7L;
        if (flag != 0) {
                if (viewModel != null) {
                    // read viewModel.cells
                    viewModelCells = viewModel.cells;
                }


                if (viewModelCells != null) {
                    // read viewModel.cells.items
                    viewModelCellsItems = viewModelCells.items;
                }
            // This moves the watch on local field 0 to whatever list is current, which is null
            // when the view model or its cells holder is absent.
            updateRegistration(0, viewModelCellsItems);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // A null list is passed through unchanged when viewModel or viewModel.cells is
            // missing.
            UiUtils.bindFlexiDataSource(this.recyclerView, viewModelCellsItems, null);
        }
    }
}
