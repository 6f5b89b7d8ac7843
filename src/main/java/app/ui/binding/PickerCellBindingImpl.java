/*
 * Binds an SGCellPickerViewLogic to a recycler view and a search bar. Setting the logic marks bit
 * 0x2, and invalidateAll marks 0x4. A change in the observable items list of logic.searchState
 * marks 0x1 through onFieldChange. executeBindings reads the bits once under the lock. It feeds
 * the items to the recycler when any bit is set. It replaces the search bar's model only when the
 * logic was set or everything was invalidated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearch;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public class PickerCellBindingImpl extends PickerCellBinding {

    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    public PickerCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: index 0 is the root RelativeLayout, 1 the search bar and 2 the
        // recycler view, so no id table is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    // The views are mapped once and then handed to the super constructor.
    private PickerCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (SGRecyclerView) bindings[2], (SGCellSearch) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.searchBar.setTag(null);
        setRootTag(root);
        // Replaces the initial all-bits value with 0x4 and requests the first rebind, so the views
        // are bound even if no logic is ever set.
        invalidateAll();
    }

    @Override
    public void setPickerLogic(@Nullable SGCellPickerViewLogic Logic) {
        this.logic = Logic;
        synchronized(this) {
            // Bit 0x2 makes the next pass refresh both the items and the search model.
            mDirtyFlags |= 0x2L;
        }
        // Id 3 is the same id setVariable accepts for this variable.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and reset inside the lock, so a change that arrives during the rest
            // of the pass sets fresh bits for the following pass instead of being lost.
            mDirtyFlags = 0;
        }
        SGCellPickerViewLogic Logic = this.logic;
        long itemsDirty = dirtyFlags & 0x7L;
        SGCellSearchModel searchModelField = null;
        ObservableList<SGCellModel> items = null;

        if (itemsDirty != 0) {
            SGCellPickerViewLogic.SearchState searchStateField = null;
            if (Logic != null) {
                searchStateField = Logic.searchState;
            }
            // Example: if only the list contents changed, dirtyFlags is 0x1 and 0x1 & 0x6 is 0, so
            // the search bar keeps its model while the recycler still rebinds.
            if ((dirtyFlags & 0x6L) != 0 && searchStateField != null) {
                searchModelField = searchStateField.searchModel;
            }
            if (searchStateField != null) {
                items = searchStateField.items;
            }
            // Re-registers local field 0 on the current list, so the list of a new logic or search
            // state is the one observed; a null logic leaves items null, and that null reaches the
            // recycler.
            updateRegistration(0, items);
        }
        if (itemsDirty != 0) {
            BindingAdapters.bindFlexiDataSource(this.recyclerView, items, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.searchBar.setSearchModel(searchModelField);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setPickerLogic((SGCellPickerViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLogicSearchStateItems((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLogicSearchStateItems(ObservableList SearchStateItems, int fieldId) {
        // fieldId 0 stands for a change to the whole list, so any such change sets bit 0x1; other
        // field ids return false without marking anything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
