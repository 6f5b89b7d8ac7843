/*
 * Data-binding base holding the two form cells of the payment details layout and a bindable
 * presenter slot that subclasses fill and bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.DomesticPaymentPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

/**
 * Abstract base for the domestic payment details layout: two form cells; the concrete binding
 * supplies setViewModel.
 */
public abstract class CellFormBindingBase extends ViewDataBinding {
    @NonNull
    public final SGCellForm primaryForm;
    @NonNull
    public final SGCellForm secondaryForm;

    /**
     * Never assigned in this base; subclasses set it through setViewModel.
     */
    @Bindable
    public DomesticPaymentPresenter mViewModel;

    /**
     * The first three arguments pass through to ViewDataBinding; the cells arrive from the mapped
     * layout in primary, then secondary, order.
     */
    public CellFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGCellForm primaryForm, SGCellForm secondaryForm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryForm = primaryForm;
        this.secondaryForm = secondaryForm;
    }

    public abstract void setViewModel(@Nullable DomesticPaymentPresenter value);
}
