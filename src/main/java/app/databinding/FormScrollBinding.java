/*
 * Declares the binding shape for a scrolling form of eight style-guide form views inside a nested
 * scroll view. Each view is kept as a non-null final field, alongside a bindable auto-payment
 * presenter whose setter concrete subclasses implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payments.list.ui.details.AutoPaymentDetailsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormView;

public abstract class FormScrollBinding extends ViewDataBinding {
    /**
     * Holds the constant 0, assigned in the static block below rather than at the declaration.
     */
    public static final int NONE;
    @NonNull
    public final SGCellFormView addressForm;
    @NonNull
    public final SGCellFormView amountForm;
    @NonNull
    public final SGCellFormView endDateForm;
    @NonNull
    public final SGCellFormView frequencyForm;
    @NonNull
    public final SGCellFormView headerForm;
    @NonNull
    public final SGCellFormView payeeForm;
    @NonNull
    public final SGCellFormView referenceForm;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SGCellFormView startDateForm;

    /**
     * Presenter field marked bindable; it stays null until something assigns it.
     */
    @Bindable
    public AutoPaymentDetailsPresenter model;

    static {
        NONE = 0;
    }

    /**
     * Copies each passed view into its own final field; the NonNull annotations leave callers
     * responsible for passing real views.
     */
    public FormScrollBinding(Object bindingComponent, View root, int localFieldCount
        , SGCellFormView addressForm
        , SGCellFormView amountForm
        , SGCellFormView endDateForm
        , SGCellFormView frequencyForm
        , SGCellFormView headerForm
        , SGCellFormView payeeForm
        , SGCellFormView referenceForm
        , NestedScrollView scrollView
        , SGCellFormView startDateForm
    ) {
        super(bindingComponent, root, localFieldCount);
        this.addressForm = addressForm;
        this.amountForm = amountForm;
        this.endDateForm = endDateForm;
        this.frequencyForm = frequencyForm;
        this.headerForm = headerForm;
        this.payeeForm = payeeForm;
        this.referenceForm = referenceForm;
        this.scrollView = scrollView;
        this.startDateForm = startDateForm;
    }

    /**
     * Subclasses assign the presenter here; the annotation allows null.
     */
    public abstract void setModel(@Nullable AutoPaymentDetailsPresenter model);

}
