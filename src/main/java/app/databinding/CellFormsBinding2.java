/*
 * Abstract data binding base for a layout with four form cells and a bulk payment presenter as its
 * variable. The constructor keeps the four cells passed in by a subclass in first-to-fourth order,
 * and that subclass is left to implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.BulkPaymentFromPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

public abstract class CellFormsBinding2 extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull
    public final SGCellForm firstCell;

    @NonNull
    public final SGCellForm fourthCell;

    @Bindable
    public BulkPaymentFromPresenter mViewModel;

    @NonNull
    public final SGCellForm secondCell;

    @NonNull
    public final SGCellForm thirdCell;

    public CellFormsBinding2(Object obj, View view, int i, SGCellForm sGCellForm, SGCellForm sGCellForm2, SGCellForm sGCellForm3, SGCellForm sGCellForm4) {
        super(obj, view, i);
        this.firstCell = sGCellForm;
        this.secondCell = sGCellForm2;
        this.thirdCell = sGCellForm3;
        this.fourthCell = sGCellForm4;
    }

    public abstract void setViewModel(@Nullable BulkPaymentFromPresenter bulkPaymentFromPresenter);
}
