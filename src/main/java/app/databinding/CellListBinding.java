/*
 * Binds a recycler view to the observable item list of a menu view model. Each binding pass
 * registers the list under slot 0, so a change to it sets bit 0x1 and schedules another pass. That
 * pass hands the current list to UiUtils.bindFlexiDataSource. Replacing the view model (0x2) or
 * invalidating (0x4) takes the same path.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import fenleto.navmenu.FenleToNavMenuViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public class CellListBinding extends RecyclerBinding2 {

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Bits: 0x1 list changed, 0x2 view model replaced, 0x4 full invalidation. The initial -1 keeps
     * a pending state until the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    public CellListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private CellListBinding(DataBindingComponent bindingComponent,
                            View root,
                            Object[] bindings) {
        // Slot 0 is the root layout and slot 1 the recycler; the 1 reserves the single observable
        // slot used for the item list.
        super(bindingComponent, root, 1, (SGRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FenleToNavMenuViewModel viewModel) {
        // Stored in the inherited listViewLogic field; notifying id 3 matches the id setVariable
        // accepts.
        this.listViewLogic = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FenleToNavMenuViewModel viewModel = this.listViewLogic;
        ObservableList<SGCellModel> viewModelItemsHolderItems = null;
        FenleToNavMenuViewModel.MenuItemsHolder viewModelItemsHolder = null;
        // 0x7 covers all three bits, so every pass walks viewModel.menuItemsHolder.items; a null
        // view model or holder yields a null list.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.itemsHolder
                viewModelItemsHolder = viewModel.menuItemsHolder;
            }
            if (viewModelItemsHolder != null) {
                // read viewModel.itemsHolder.items
                viewModelItemsHolderItems = viewModelItemsHolder.items;
            }
            // Moves the listener from the previous list to the current one, or clears it when the
            // list is null, so only the list being shown can trigger rebinds.
            updateRegistration(0, viewModelItemsHolderItems);

        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null list is passed through as is, and the third argument is always null.
            UiUtils.bindFlexiDataSource(this.recyclerView, viewModelItemsHolderItems, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces pending bits, but 0x4 alone satisfies the 0x7 mask.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItemsHolderItems((ObservableList<SGCellModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItemsHolderItems(ObservableList<SGCellModel> viewModelItemsHolderItems, int fieldId) {
        // Only fieldId 0 counts as a change; it sets 0x1 and returns true so the base class
        // schedules a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((FenleToNavMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
