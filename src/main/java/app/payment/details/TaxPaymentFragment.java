/*
 * Shows a read-only detail form for a tax payment with a TaxPaymentPresenter built in the
 * constructor from app component providers. bindLayout binds the layout to the presenter and
 * registers the presenter as the view logic's payee binder. showPayment checks the payment type
 * and amount, then fills the amount, period end date, tax type and payment date cells; only the
 * payment date can become tappable. Once the view exists, the presenter talks to the fragment
 * through a weak proxy of a listener offering retry, keyboard and date picker calls.
 */
package app.payment.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.style.UiUtils;
import app.core.DateUtil;
import app.proxy.WeakProxies;
import app.databinding.FormBinding;
import app.di2.AppComponent;
import app.payment.details.view.DomesticPaymentBaseLogic;
import app.payment.details.view.TaxPaymentDateClickListener;
import app.payment.details.view.TaxPaymentPresenter;
import app.ui.UiHelper;
import ui.bnz.datepicker.TaggedDatePickerFragment;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

/**
 * Tax payment detail fragment
 */
public class TaxPaymentFragment extends PaymentDetailsBaseFragment {
    /**
     * Holds the payment and the observable cells for the bound layout.
     */
    public TaxPaymentPresenter presenter;

    public TaxPaymentFragment() {
        AppComponent appComponent = UiUtils.getAppComponent();

        this.viewModel = appComponent.getPaymentDetailsViewLogic();

        this.presenter = new TaxPaymentPresenter(appComponent.contextProvider.get(), appComponent.appStateProvider.get(), appComponent.sessionStoreProvider.get(), appComponent.getAnalyticsConfig(), appComponent.getPaymentTextProvider(), appComponent.logSinkProvider.get());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the presenter from its navigator on pause, as the other detail forms do.
        this.presenter.navigator.unregister(this.presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are requested again on every resume.
        this.presenter.retryPaymentDetails();
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater layoutInflater, @NonNull FrameLayout container, @Nullable Bundle savedInstanceState) {
        FormBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_details_tax_payment_fragment, container, true);
        binding.setViewModel(this.presenter);
        viewModel.payeeBinder = this.presenter;
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        // Assigned before the checks below, so the presenter holds this payment even when one of
        // them throws.
        this.presenter.payment = payment;
        // Only the TaxPayment type code is accepted; any other type throws before any cell
        // changes.
        if (payment.paymentType.code != PaymentType.PaymentTypeCode.TaxPayment) {
            throw new IllegalArgumentException("Invalid payment type supplied");
        }
        // The amount is formatted next, so a null amount is rejected here.
        if (payment.amount == null) {
            throw new IllegalArgumentException("Unexpected null payment amount");
        }
        // The cell named payee displays the amount and is locked against both enabling and
        // editing.
        this.presenter.cells.payee.hint.set(this.presenter.context.getString(R.string.Amount));
        String amountString = payment.amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        this.presenter.cells.payee.input.set(amountString);
        this.presenter.cells.payee.enabled.set(false);
        this.presenter.cells.payee.editable.set(false);

        // With a status date, the date cell shows it as the period end date and the cells' overall
        // enabled flag is set. Without one, the flag is cleared and the date cell text is left as
        // it was.
        if (payment.statusDate != null) {
            this.presenter.cells.date.hint.set(this.presenter.context.getString(R.string.PaymentDetailsTaxPayment_PeriodEndDate));
            this.presenter.cells.date.input.set(DateUtil.formatDate(payment.statusDate));
            this.presenter.cells.enabled.set(true);
        } else {
            this.presenter.cells.enabled.set(false);
        }
        // The period end date cell is never tappable, whether or not a status date exists.
        this.presenter.cells.date.enabled.set(false);
        this.presenter.cells.date.editable.set(false);

        this.presenter.cells.taxType.hint.set(this.presenter.context.getString(R.string.PaymentDetailsTaxPayment_TaxType));
        // The tax type text comes from the analysis code and is shown in up to three lines.
        this.presenter.cells.taxType.input.set(payment.analysisCode);
        this.presenter.cells.taxType.enabled.set(false);
        this.presenter.cells.taxType.editable.set(false);
        this.presenter.cells.taxType.maxLines.set(3);
        // text, multi-line, no suggestions
        this.presenter.cells.taxType.inputType.set(655361);

        // In this form the cell named reference holds the payment date.
        this.presenter.cells.reference.hint.set(this.presenter.context.getString(R.string.Date));
        this.presenter.cells.reference.input.set(DateUtil.formatDate(payment.paymentDate));
        // Tapping the payment date is wired up only when the view logic allows deleting the
        // payment; otherwise the cell is disabled.
        if (this.presenter.viewModel.canDelete(payment)) {
            this.presenter.cells.reference.clickListener.set(new TaxPaymentDateClickListener(this.presenter));
        } else {
            this.presenter.cells.reference.enabled.set(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connects the presenter to this fragment's view callbacks
        this.presenter.target = WeakProxies.newProxy(listener, this.presenter.targetClass);
    }

    /**
     * Same narrow view as in the domestic form: retry closes the activity, clearing the date hides
     * the keyboard, and the picker opens on the activity.
     */
    public final DomesticPaymentBaseLogic.DomesticPaymentView listener = new DomesticPaymentBaseLogic.DomesticPaymentView() {
        @Override
        public void showRetryPrompt() {
            Activity activity = getActivity();
            // Guards against callbacks that arrive after the fragment has lost its activity.
            if(null != activity) {
                activity.finish();
            }
        }

        @Override
        public void clearDateSelection() {
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void showDatePicker(@NonNull Date selectedDate, @NonNull Date minDate, @NonNull Date maxDate, @NonNull String tag) {
            TaggedDatePickerFragment.showWithTag(getActivity(), selectedDate, minDate, maxDate, tag);
        }
    };
}
