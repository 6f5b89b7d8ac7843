/*
 * Binds one observable cell list to the recycler view. Setting the presenter, or a change in the
 * list's contents, sets a dirty bit and requests a rebind. executeBindings then clears the flags,
 * reads the presenter's current list, re-registers it as local field 0 and hands it to the list
 * adapter, whichever bits were set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.contactus.presenter.ContactUsPresenter;
import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

/**
 * Binds the contact us list to presenter.cellsHolder.cellList. Dirty bits: 0x1 list contents,
 * 0x2 presenter replaced, 0x4 full rebind.
 */
public class ContactUsFragmentBinding extends ViewDataBinding {
    @NonNull public final SGRecyclerView cellsView;
    @Nullable public ContactUsPresenter presenter;
    /**
     * All bits are set until the constructor's invalidateAll assigns 0x4.
     */
    public long mDirtyFlags = -1L;

    public ContactUsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slot 1 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ContactUsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the cell list registered in executeBindings.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.cellsView = (SGRecyclerView) bindings[1];
        this.cellsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any bit leads to the same whole-list rebind, so the value is assigned rather than
            // ORed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the binding id of the "model" variable.
        if (variableId != 2) {
            return false;
        }
        setPresenter((ContactUsPresenter) variable);
        return true;
    }

    public void setPresenter(@Nullable ContactUsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings, which reads the new presenter's list.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Every change reported by the registered list counts, whatever the field id.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null presenter yields a null list; registering null drops the listener on the previous
        // list.
        ObservableList<SGCellModel> cells = presenter == null ? null : presenter.cellsHolder.cellList;
        updateRegistration(0, cells);
        BindingAdapters.bindFlexiDataSource(cellsView, cells, null);
    }
}
