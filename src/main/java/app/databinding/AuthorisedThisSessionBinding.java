/*
 * Keeps a recycler view's cell list in step with a view-logic object. setViewLogic stores the
 * logic and sets bit 0x2. The observable cell list, registered in slot 0, sets bit 0x1 when it
 * changes. requestRebind leads to executeBindings, which reads viewLogic.holder.cells with null
 * checks, registers that list and passes it to UiUtils.bindFlexiDataSource. The dirty bits are
 * read and cleared under the object lock, so a bit set after the snapshot survives for the next
 * pass.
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
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;

public class AuthorisedThisSessionBinding extends AuthorisedSessionBinding {

    /**
     * Root layout, taken from slot 0 of the mapped bindings.
     */
    @NonNull
    public final RelativeLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): viewLogic.holder.cells
        flag 1 (0x2L): viewLogic
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    public long mDirtyFlags = -1L;

    public AuthorisedThisSessionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout at 0 and the recycler view at 1. No view is looked up by id,
        // so the id table is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private AuthorisedThisSessionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0, the cell list, is used by
        // updateRegistration.
        super(bindingComponent, root, 1
                , (SGRecyclerView) bindings[1]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted. Any other id returns false and leaves the binding
        // unchanged; a value of another type fails the cast with ClassCastException.
        if (3 == variableId) {
            setViewLogic((AuthorisedThisSessionViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable AuthorisedThisSessionViewLogic viewLogic) {
        // The field is written before bit 0x2 is set, so a rebind triggered by the flag sees the
        // new logic.
        this.mViewLogic = viewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners on this binding that variable 3 changed, then schedules a
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the cell list registered in executeBindings; changes from any other slot are
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewLogicHolderCells((ObservableList<SGCellModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicHolderCells(ObservableList<SGCellModel> ViewLogicHolderCells, int fieldId) {
        // Only fieldId 0 marks the cells dirty. Returning true makes the caller schedule a rebind.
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
        // Takes a snapshot of the flags and clears them under the lock. Bits set while the views
        // are being updated go into the fresh field and cause another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<SGCellModel> viewLogicHolderCells = null;
        AuthorisedThisSessionViewLogic viewLogic = mViewLogic;
        AuthorisedThisSessionViewLogic.ListHolder viewLogicHolder = null;

        // 0x7 covers all three bits, so any change re-reads the whole chain. For example, a list
        // change sets 0x1, and 0x1 & 0x7 is non-zero, so the list is read and rebound.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewLogic != null) {
                // read viewLogic.holder
                viewLogicHolder = viewLogic.holder;
            }


            if (viewLogicHolder != null) {
                // read viewLogic.holder.cells
                viewLogicHolderCells = viewLogicHolder.cells;
            }
            // Registering the current list, or null when the logic or holder is missing, moves the
            // slot-0 listener off any earlier list.
            updateRegistration(0, viewLogicHolderCells);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Passes null when the chain breaks, so the recycler view gets no list rather than the
            // stale one.
            UiUtils.bindFlexiDataSource(this.recyclerView, viewLogicHolderCells, null);
        }
    }
}
