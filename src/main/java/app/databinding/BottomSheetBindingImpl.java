/*
 * Concrete bottom-sheet binding that shows the cell list of the current BottomSheetViewLogic in
 * its recycler view. Three dirty bits drive rebinding: 1 when the observed cell list reports a
 * change, 2 when setViewLogic replaces the logic, and 4 from invalidateAll. executeBindings reads
 * viewLogic.itemCells.cells, registers that list as observed field 0 so later changes set bit 1,
 * and passes it to UiUtils.bindFlexiDataSource.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic.BottomSheetViewLogic;
import app.style.UiUtils;

public class BottomSheetBindingImpl extends BottomSheetBinding {

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1L;

    public BottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots and no id map: slot 0 is the LinearLayout root and slot 1 the recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single observed-field slot, used for the cell list.
        super(bindingComponent, root, 1
                , (SGRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Replaces the -1 start value with bit 4 so the first executeBindings binds the list.
        this.invalidateAll();
    }

    @Override
    public void setViewLogic(@Nullable BottomSheetViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        // 3 is the property id for viewLogic, the same id setVariable accepts.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ObservableList<SGCellModel> cells = null;
        BottomSheetViewLogic viewLogic = this.viewLogic;

        // Mask 7 covers all three bits, so a list change, a new logic or invalidateAll each
        // rebind. Example: setViewLogic leaves flags at 2, and 2 & 7 is 2, so the list is read
        // again.
        if ((dirtyFlags & 7L) != 0) {
            BottomSheetViewLogic.ItemCells itemCells = null;
            // A null logic or null itemCells leaves cells null, which clears the registration and
            // hands null to the data source.
            if (viewLogic != null) {
                itemCells = viewLogic.itemCells;
            }
            if (itemCells != null) {
                cells = itemCells.cells;
            }
            this.updateRegistration(0, cells);
        }
        if ((dirtyFlags & 7L) != 0) {
            UiUtils.bindFlexiDataSource(this.recyclerView, cells, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onFieldChangeViewLogicItemCellsCells((ObservableList<SGCellModel>) object, fieldId);
        }
        return false;
    }

    private boolean onFieldChangeViewLogicItemCellsCells(ObservableList<SGCellModel> object, int fieldId) {
        // Only field id 0 marks the list dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            this.setViewLogic((BottomSheetViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
