/*
 * Binds three form cells to the cell models of a payment presenter: firstForm shows payee,
 * secondForm date and thirdForm reference. No observables are registered. The forms refresh only
 * when setViewModel or invalidateAll sets a dirty bit and executeBindings runs.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.BulkPaymentToPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

public class CellFormsBinding extends CellFormBinding {

    // views
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation. The initial -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll sets 0x2.
     */
    public long dirtyFlags = -1L;

    public CellFormsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes no id table, so all four views are located by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private CellFormsBinding(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        // Slot 0 is the root layout and slots 1–3 are the forms; a local field count of 0 leaves
        // no observable slots.
        super(bindingComponent, root, 0, (SGCellForm) bindings[1], (SGCellForm) bindings[2], (SGCellForm) bindings[3]);
        this.firstForm.setTag(null);
        this.secondForm.setTag(null);
        this.thirdForm.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BulkPaymentToPresenter viewModel) {
        // Stores the presenter in the inherited formViewLogic field, which executeBindings reads
        // back.
        this.formViewLogic = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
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
        final BulkPaymentToPresenter viewModel = this.formViewLogic;
        SGCellFormModel viewModelCellsThird = null;
        SGCellFormModel viewModelCellsFirst = null;
        BulkPaymentToPresenter.BulkPaymentToCells viewModelCells = null;
        SGCellFormModel viewModelCellsSecond = null;
        // 0x3 covers both bits, so every dirty pass re-reads the cells. A null presenter or a null
        // cells object leaves all three models null, and null is then passed to every form.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.cells
                viewModelCells = viewModel.cells;
            }


            if (viewModelCells != null) {
                // read viewModel.cells.third
                viewModelCellsThird = viewModelCells.reference;
                // read viewModel.cells.first
                viewModelCellsFirst = viewModelCells.payee;
                // read viewModel.cells.second
                viewModelCellsSecond = viewModelCells.date;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstForm.setFormModel(viewModelCellsFirst);
            this.secondForm.setFormModel(viewModelCellsSecond);
            this.thirdForm.setFormModel(viewModelCellsThird);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Always false, because with no registered observables there is no field to react to.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Only id 3, the id setViewModel notifies, is accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((BulkPaymentToPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
