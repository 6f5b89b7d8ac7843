/*
 * Abstract binding for a layout made of four SGCellForm cells. It keeps a reference to each cell
 * and holds a bindable TaxPaymentPresenter that a concrete subclass assigns through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.TaxPaymentPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

public abstract class FormBinding extends ViewDataBinding {
    public static final int ZERO = 0;
    @NonNull
    public final SGCellForm firstForm;
    @NonNull
    public final SGCellForm secondForm;
    @NonNull
    public final SGCellForm thirdForm;
    @NonNull
    public final SGCellForm fourthForm;
    @Bindable
    public TaxPaymentPresenter mViewModel;

    public FormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGCellForm firstForm, SGCellForm secondForm, SGCellForm thirdForm, SGCellForm fourthForm) {
        // _localFieldCount sets how many observable slots ViewDataBinding reserves before the four
        // cells are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstForm = firstForm;
        this.secondForm = secondForm;
        this.thirdForm = thirdForm;
        this.fourthForm = fourthForm;
    }

    public abstract void setViewModel(@Nullable TaxPaymentPresenter viewModel);
}
