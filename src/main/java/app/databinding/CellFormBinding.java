/*
 * Abstract binding base that keeps three SGCellForm views as final fields, assigned in the order
 * the constructor receives them; the bindable formViewLogic field is null until assigned.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import app.payment.details.view.BulkPaymentToPresenter;

/**
 * Base for a layout with three SGCellForm views and a BulkPaymentToPresenter. Subclasses assign
 * formViewLogic in setViewModel.
 */
public abstract class CellFormBinding extends ViewDataBinding {

    /**
     * Set to 0 once in the static initializer; nothing in this class reads it.
     */
    public static final int formIndex;

    @NonNull
    public final SGCellForm firstForm;
    @NonNull
    public final SGCellForm secondForm;
    @NonNull
    public final SGCellForm thirdForm;

    @Bindable
    public BulkPaymentToPresenter formViewLogic;

    public CellFormBinding(Object bindingComponent, View root, int localFieldCount,
                              SGCellForm firstForm,
                              SGCellForm secondForm,
                              SGCellForm thirdForm) {
        super(bindingComponent, root, localFieldCount);
        this.firstForm = firstForm;
        this.secondForm = secondForm;
        this.thirdForm = thirdForm;
    }

    /**
     * Marked nullable, so implementations have to accept null.
     */
    public abstract void setViewModel(@Nullable BulkPaymentToPresenter formViewLogic);

    static {
        formIndex = 0;
    }
}
