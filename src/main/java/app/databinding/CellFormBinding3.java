/*
 * Declares the abstract binding base for a layout with three SGCellForm views. It keeps them in
 * final fields and exposes a bindable PaymentCellsPresenter model, which a concrete subclass sets
 * through setModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.authorisation.impl.PaymentCellsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

public abstract class CellFormBinding3 extends ViewDataBinding {

    /**
     * The value is assigned in a static block rather than at the declaration, so this is not a
     * compile-time constant and callers read it at run time instead of inlining 0.
     */
    public static final int STATE_DEFAULT;

    static {
        STATE_DEFAULT = 0;
    }

    public abstract void setModel(@Nullable PaymentCellsPresenter model);

    // views
    @NonNull
    public final SGCellForm secondForm;

    @NonNull
    public final SGCellForm thirdForm;

    @NonNull
    public final SGCellForm firstForm;

    /**
     * Forms are passed in first, second, third order, but fields are declared in a different
     * order; subclasses must match this parameter order.
     */
    public CellFormBinding3(Object bindingComponent, View root_, int localFieldCount
        , SGCellForm firstForm
        , SGCellForm secondForm
        , SGCellForm thirdForm
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.firstForm = firstForm;
        this.secondForm = secondForm;
        this.thirdForm = thirdForm;
    }


    @Bindable
    public PaymentCellsPresenter model;
}
