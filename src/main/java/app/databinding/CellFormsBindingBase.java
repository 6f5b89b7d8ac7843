/*
 * Data-binding base holding the three form cells of the payment details layout and a bindable
 * presenter slot that subclasses fill and bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.authorisation.impl.PaymentCellsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

/**
 * Abstract base for the same-day cleared payment details layout: three form cells; the concrete
 * binding supplies setModel.
 */
public abstract class CellFormsBindingBase extends ViewDataBinding {
    @NonNull
    public final SGCellForm firstForm;
    @NonNull
    public final SGCellForm secondForm;
    @NonNull
    public final SGCellForm thirdForm;

    /**
     * Never assigned in this base; only subclasses write it, through setModel.
     */
    @Bindable
    public PaymentCellsPresenter model;

    /**
     * Stores the three cells in argument order. Because all of them are SGCellForm, swapped
     * arguments still compile but bind the wrong cell.
     */
    public CellFormsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGCellForm firstForm, SGCellForm secondForm, SGCellForm thirdForm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstForm = firstForm;
        this.secondForm = secondForm;
        this.thirdForm = thirdForm;
    }

    public abstract void setModel(@Nullable PaymentCellsPresenter value);
}
