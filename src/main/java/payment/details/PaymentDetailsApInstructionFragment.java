/*
 * Shows the details of an automatic payment instruction. The constructor builds an
 * AutoPaymentDetailsPresenter from the application's dependency component, and the view binds a
 * scroll form to that presenter. Lifecycle handling, argument reading and the presenter's view
 * callbacks all come from PaymentDetailsBaseFragment.
 */
package payment.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.FormScrollBinding;
import app.di2.AppComponent;
import app.style.UiUtils;
import app.payments.list.ui.details.AutoPaymentDetailsPresenter;

import nz.co.belretro.droidbusinessbanking.R;

public class PaymentDetailsApInstructionFragment extends PaymentDetailsBaseFragment {

    public AutoPaymentDetailsPresenter instructionPresenter;

    public PaymentDetailsApInstructionFragment() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        // The same instance must also go into the base class's presenter field, because the base
        // onViewCreated uses that field without a null check.
        presenter = instructionPresenter = new AutoPaymentDetailsPresenter(component.contextProvider.get(),
                component.paymentsManagerProvider.get(), component.analyticsProvider.get(), component.mainThread(),
                component.eventBusProvider.get());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FormScrollBinding formScrollBinding = (FormScrollBinding) DataBindingUtil.inflate(inflater, R.layout.payment_details_ap_instruction_old, container, false);
        // The presenter is the binding's model, so the layout reads its data from it.
        formScrollBinding.setModel(this.instructionPresenter);
        return formScrollBinding.getRoot();
    }
}
