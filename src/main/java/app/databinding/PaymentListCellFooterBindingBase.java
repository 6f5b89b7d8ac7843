/*
 * Data-binding base for the payment list footer cell, holding its single label text and a bindable
 * footer model that subclasses fill and bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel;

/**
 * Abstract base for the payment list footer cell layout; the concrete binding supplies
 * setViewModel.
 */
public abstract class PaymentListCellFooterBindingBase extends ViewDataBinding {
    @NonNull
    public final SGTextView labelText;

    /**
     * Never assigned in this base; only a subclass's setViewModel writes it.
     */
    @Bindable
    public PaymentListCellFooterModel mViewModel;

    /**
     * The first three arguments go straight to ViewDataBinding.
     */
    public PaymentListCellFooterBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGTextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }

    public abstract void setViewModel(@Nullable PaymentListCellFooterModel viewModel);
}
