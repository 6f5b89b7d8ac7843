/*
 * Shows a read-only form for a same-day cleared payment through a PaymentCellsPresenter backed by
 * a SameDayClearPaymentRequestProvider, both built in the constructor. bindLayout binds the layout
 * to the presenter and registers the presenter as the view logic's payee binder, payment navigator
 * and authoriser. showPayment writes the amount, date and email label into the presenter's form
 * models and locks each of them against input.
 */
package app.payment.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.style.UiUtils;
import app.core.DateUtil;
import app.databinding.CellFormsBindingBase;
import app.di2.AppComponent;
import app.payment.authorisation.impl.PaymentCellsPresenter;
import app.payments.authorisation.presenter.SameDayClearPaymentRequestProvider;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Same day cleared payment details fragment
 */
public class SameDayClearedPaymentFragment extends PaymentDetailsBaseFragment {
    /**
     * Its form models are what the bound layout displays.
     */
    public PaymentCellsPresenter presenter;

    public SameDayClearedPaymentFragment() {
        AppComponent appComponent = UiUtils.getAppComponent();

        this.viewModel = appComponent.getPaymentDetailsViewLogic();

        // The request provider takes its shared preferences, encryption, session and log
        // dependencies from the app component; the presenter gets that provider plus the context,
        // app state and session store.
        presenter = new PaymentCellsPresenter(appComponent.contextProvider.get(), new SameDayClearPaymentRequestProvider(appComponent.contextProvider.get(), appComponent.getSharedPreferences.get(), appComponent.encryptionProvider.get(), appComponent.sessionProvider.get(), appComponent.logSinkProvider.get()),
                appComponent.appStateProvider.get(), appComponent.sessionStoreProvider.get());
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater layoutInflater, @NonNull FrameLayout container, @Nullable Bundle savedInstanceState) {
        CellFormsBindingBase binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_details_same_day_cleared_payment_fragment, container, true);
        binding.setModel(presenter);
        // One presenter fills all three roles on the view logic, so any of them leads to the same
        // object.
        viewModel.payeeBinder = presenter;
        viewModel.paymentNavigator = presenter;
        viewModel.authoriser = presenter;
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        presenter.formModels.amountModel.hint.set(presenter.context.getString(R.string.Amount));
        String amountString = payment.amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        presenter.formModels.amountModel.input.set(amountString);

        // The model named payeeModel shows the payment date, under a Date hint.
        presenter.formModels.payeeModel.hint.set(presenter.context.getString(R.string.Date));
        presenter.formModels.payeeModel.input.set(DateUtil.formatDate(payment.paymentDate));

        // Each cell is both disabled and non-editable, so the whole form is display-only.
        presenter.formModels.amountModel.enabled.set(false);
        presenter.formModels.payeeModel.enabled.set(false);

        presenter.formModels.amountModel.editable.set(false);
        presenter.formModels.payeeModel.editable.set(false);

        // The reference model holds the email label and stays empty when the label is blank.
        presenter.formModels.referenceModel.hint.set(presenter.context.getString(R.string.SDCP_Email));
        presenter.formModels.referenceModel.editable.set(false);
        presenter.formModels.referenceModel.enabled.set(false);

        // A non-blank label fills the email cell and sets the loading flag; with a blank label,
        // the loading flag is left as it was.
        if( !StringUtil.isBlank(payment.label) ) {
            presenter.formModels.referenceModel.input.set(payment.label);
            presenter.formModels.loading.set(true);
        }
    }
}
