package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payments.list.ui.details.AutoPaymentDetailsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormView;

/**
 * Nine cell views and a nested scroll view, bound to an AutoPaymentDetailsPresenter model.
 */
public abstract class FormScrollBinding extends ViewDataBinding {
    /**
     * Assigned 0 in the static block below and not read by this class.
     */
    public static final int NONE;
    @NonNull
    public final SGCellFormView headerForm;
    @NonNull
    public final SGCellFormView addressForm;
    @NonNull
    public final SGCellFormView phoneForm;
    @NonNull
    public final SGCellFormView emailForm;
    @NonNull
    public final SGCellFormView postcodeForm;
    @NonNull
    public final SGCellFormView countryForm;
    @NonNull
    public final SGCellFormView occupationForm;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SGCellFormView footerForm;

    @Bindable
    public AutoPaymentDetailsPresenter model;

    static {
        NONE = 0;
    }

    /**
     * Every argument is stored in its same-named field.
     */
    public FormScrollBinding(Object bindingComponent, View root, int localFieldCount
        , SGCellFormView headerForm
        , SGCellFormView addressForm
        , SGCellFormView phoneForm
        , SGCellFormView emailForm
        , SGCellFormView postcodeForm
        , SGCellFormView countryForm
        , SGCellFormView occupationForm
        , NestedScrollView scrollView
        , SGCellFormView footerForm
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerForm = headerForm;
        this.addressForm = addressForm;
        this.phoneForm = phoneForm;
        this.emailForm = emailForm;
        this.postcodeForm = postcodeForm;
        this.countryForm = countryForm;
        this.occupationForm = occupationForm;
        this.scrollView = scrollView;
        this.footerForm = footerForm;
    }

    public abstract void setModel(@Nullable AutoPaymentDetailsPresenter model);

}
