/*
 * Binds a bottom sheet's recycler view to the list of cell models held by a view-logic object.
 * Setting the view logic, or a change in the observed list, sets bits in mDirtyFlags and asks for
 * a rebind. executeBindings then takes and clears those bits, reads viewLogic.cellHolder.cells,
 * registers that list as observable field 0 and passes it to UiUtils.bindFlexiDataSource.
 * mDirtyFlags is shared by these paths and guarded by synchronizing on the binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

public class AccountSummaryBindingImpl extends AccountSummaryBottomSheetBinding {

    @NonNull
    public final android.widget.LinearLayout rootLayout;


    public AccountSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // mapBindings collects 2 views with no include or id tables: index 0 is the root layout
        // and index 1 the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
                null, null));
    }

    private AccountSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                      View root, Object[] bindings) {
        // A local field count of 1 gives the base class one observable slot, used for the cells
        // list as id 0.
        super(bindingComponent, root,
                1
                , (nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first executeBindings finds no unset
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is flag 2, the invalidate-all bit; it lies inside the 0x7 mask in
            // executeBindings, so it forces the list to be read again.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is recognised; any other id returns false so the caller knows this
        // binding did not take it.
        if (3 == variableId) {
            setViewLogic((nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCellHolderCells((androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCellHolderCells(androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> CellHolderCells, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the list dirty; other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits and brings another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic viewLogic = mViewLogic;
        androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> cellHolderCells = null;
        nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic.CellHolder cellHolder = null;

        // 0x7 covers all three flags, so any change re-reads the whole chain; a list change gives
        // 0x1 & 0x7 = 0x1.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewLogic.cellHolder
            cellHolder = (viewLogic != null) ? viewLogic.cellHolder : null;

                    if (cellHolder != null) {
                        // read viewLogic.cellHolder.cells
                        cellHolderCells = cellHolder.cells;
                    }
                    // Registering whatever list is current moves the listener to a replaced list;
                    // with null it drops the old one.
                    updateRegistration(0, cellHolderCells);
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // A null view logic or cell holder passes a null list here.
            UiUtils.bindFlexiDataSource(this.recyclerView, cellHolderCells, null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.cellHolder.cells
        flag 1 (0x2L): viewLogic
        flag 2 (0x4L): null
    flag mapping end*/
}
