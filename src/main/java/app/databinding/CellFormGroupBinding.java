/*
 * Binds four form cells to the cell models held by a bulk-payment presenter: payee, date, amount
 * and reference go to the first through fourth cells. No observables are watched, so the cells
 * refresh only after setViewModel or invalidateAll sets a dirty bit and executeBindings runs. Bit
 * 0x1 marks a new presenter and 0x2 a full invalidation; either bit rebinds all four cells.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.BulkPaymentFromPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

public class CellFormGroupBinding extends CellFormsBinding2 {

    @NonNull
    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1;

    public CellFormGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views are gathered: index 0 is the root layout and indexes 1 to 4 are the
        // form cells.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private CellFormGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 passed up means no observable slots, which is why onFieldChange always returns
        // false. The cell views are passed in index order 1, 2, 4, 3.
        super(
                bindingComponent,
                root,
                0,
                (SGCellForm) bindings[1],
                (SGCellForm) bindings[2],
                (SGCellForm) bindings[4],
                (SGCellForm) bindings[3]
        );

        // Runs after super so the cell fields are already assigned.
        this.firstCell.setTag(null);
        this.secondCell.setTag(null);
        this.thirdCell.setTag(null);
        this.fourthCell.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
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
        // Only variable id 3 is accepted; other ids leave the binding unchanged and return false.
        if (3 == variableId) {
            setViewModel((BulkPaymentFromPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BulkPaymentFromPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is inside the 0x3 mask, so a new presenter rebinds every cell on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces any pending 0x1; both lead to the same full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is never a field change to act on.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SGCellFormModel viewModelCellsFourth = null;
        BulkPaymentFromPresenter viewModel = this.mViewModel;
        SGCellFormModel viewModelCellsThird = null;
        BulkPaymentFromPresenter.BulkPaymentFromCells viewModelCells = null;
        SGCellFormModel viewModelCellsFirst = null;
        SGCellFormModel viewModelCellsSecond = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.cells
                viewModelCells = viewModel.cells;
            }


            // A null presenter or null cells leaves all four models null, and each cell is then
            // given null.
            if (viewModelCells != null) {
                // read viewModel.cells.fourth
                viewModelCellsFourth = viewModelCells.reference;
                // read viewModel.cells.third
                viewModelCellsThird = viewModelCells.amount;
                // read viewModel.cells.first
                viewModelCellsFirst = viewModelCells.payee;
                // read viewModel.cells.second
                viewModelCellsSecond = viewModelCells.date;
            }
        }
        // Every cell is set on each dirty pass; there is no per-cell dirty bit.
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstCell.setFormModel(viewModelCellsFirst);
            this.secondCell.setFormModel(viewModelCellsSecond);
            this.thirdCell.setFormModel(viewModelCellsThird);
            this.fourthCell.setFormModel(viewModelCellsFourth);
        }
    }
}
