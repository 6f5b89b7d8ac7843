/*
 * Fills a recycler view from a presenter's item list. setViewModel stores the
 * NotificationMenuPresenter and marks it dirty; executeBindings then walks
 * viewModel.loadingState.items, registers that list as observed field 0 and passes it to
 * UiUtils.bindFlexiDataSource. A change reported by the list sets its own dirty bit through
 * onFieldChange, so the next pass repeats the same path. The flags are swapped and set inside
 * blocks synchronized on the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;

import app.navmenu.logic.NotificationMenuPresenter;
import fenleto.navmenu.FenleToNavMenuViewModel.MenuItemsHolder;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public class CellListBindingImpl extends RecyclerBinding {

    /**
     * Bits: 0x1 means the items list changed, 0x2 that viewModel was replaced, and 0x4
     * invalidateAll; -1 sets every bit.
     */
    public long dirtyFlags = -1L;
    // Views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Constructor
     */
    public CellListBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings collects 2 views: index 0 is the root RelativeLayout, and index 1 is the
        // recycler view passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private CellListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (SGRecyclerView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // invalidateAll replaces -1 with 0x4, which still passes the 0x7 checks, so the first pass
        // binds the list.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // loadingState.items
        ObservableList<SGCellModel> loadingStateItems = null;

        // loadingState
        MenuItemsHolder loadingState = null;

        // viewModel
        NotificationMenuPresenter viewModel = this.viewModel;
        // 0x7 covers all three bits. For example, a list change alone gives flags 0x1, and 0x1 &
        // 0x7 = 1, so the list is rebound.
        if ((dirtyFlags & 0x7L) != 0) {

            // viewModel.loadingState
            if (viewModel != null) {
                loadingState = viewModel.loadingState;
            }


            if (loadingState != null) {
                // loadingState.items
                loadingStateItems = loadingState.items;
            }
            // Moves slot 0 to the current list; a null viewModel or loadingState passes null,
            // which drops the listener on any earlier list.
            updateRegistration(0, loadingStateItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            UiUtils.bindFlexiDataSource(this.recyclerView, loadingStateItems, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, the same id setViewModel reports; any other id returns false.
        if (3 == variableId) {
            setViewModel((NotificationMenuPresenter)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NotificationMenuPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0 :
                result = onChangeViewModelLoadingStateItems((androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel>) object, fieldId);
        }
        return result;
    }

    // viewModel.loadingState.items
    private boolean onChangeViewModelLoadingStateItems(androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> ViewModelLoadingStateItems, int fieldId) {
        boolean result = false;
        // Only fieldId 0, the id a whole-observable change is reported with, sets bit 0x1 and
        // returns true, which lets the caller schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            result = true;
        }
        return result;
    }
}
