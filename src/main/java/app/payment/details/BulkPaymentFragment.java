/*
 * Shows a read-only detail form for a payment that must be a direct debit or payroll payment,
 * backed by a BulkPaymentToPresenter that the constructor builds from app component providers.
 * bindLayout inflates the layout, binds it to the presenter and registers the presenter as the
 * shared view logic's payee binder. showPayment checks the payment, then copies its amount, date
 * and reference into the presenter's observable cells, which the binding renders. Once the view
 * exists, the presenter reaches the fragment only through a weak proxy of the listener, which
 * forwards progress, errors and intents to presenterListener and opens date pickers.
 */
package app.payment.details;

import android.app.Activity;
import android.content.Intent;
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
import app.databinding.CellFormBinding;
import app.di2.AppComponent;
import app.payment.details.view.BulkPaymentDetailsPresenter;
import app.payment.details.view.BulkPaymentIntentFactory;
import app.payment.details.view.BulkPaymentToDateClickListener;
import app.payment.details.view.BulkPaymentToPresenter;
import app.ui.UiHelper;
import ui.bnz.datepicker.TaggedDatePickerFragment;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Bulk payment detail fragment
 */
public class BulkPaymentFragment extends PaymentDetailsBaseFragment {
    /**
     * Created in the constructor and then shared with the layout binding and the view logic, so it
     * exists before bindLayout runs.
     */
    public BulkPaymentToPresenter presenter;

    /**
     * Every dependency is fetched from the app component here, so the component must already be
     * available whenever this fragment is instantiated.
     */
    public BulkPaymentFragment() {
        AppComponent appComponent = UiUtils.getAppComponent();

        this.viewModel = appComponent.getPaymentDetailsViewLogic();

        presenter = new BulkPaymentToPresenter(appComponent.contextProvider.get(), appComponent.getPaymentDetailsView(), new BulkPaymentIntentFactory(appComponent.contextProvider.get()),
                appComponent.logSinkProvider.get(), appComponent.getPaymentTextProvider(), appComponent.appStateProvider.get(), appComponent.sessionStoreProvider.get());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the presenter from its navigator while the fragment is paused.
        presenter.navigator.unregister(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Payment details are requested again on every resume, including the first one after
        // creation.
        presenter.retryPaymentDetails();
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater layoutInflater, @NonNull FrameLayout container, @Nullable Bundle savedInstanceState) {
        // The last argument attaches the inflated layout to the container immediately, so nothing
        // else has to add it.
        CellFormBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_details_bulk_payment_fragment, container, true);
        binding.setViewModel(presenter);
        // The view logic reaches the presenter through payeeBinder, and that link exists only once
        // the layout has been bound.
        viewModel.payeeBinder = presenter;
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        // Anything other than a direct debit or payroll payment throws before any cell or
        // presenter field changes, so the form keeps its previous contents.
        if (!payment.isDirectDebitOrPayroll()) {
            throw new IllegalArgumentException("Payment is not classified as a bulk payment.");
        }
        // The amount is formatted below, so a null amount is rejected before any cell is filled.
        if (payment.amount == null) {
            throw new IllegalArgumentException("Unexpected null payment amount.");
        }
        // Stored before any field is filled, so the presenter (and its date picker) holds the
        // payment the form shows.
        presenter.payment = payment;
        // In this form the cell named payee holds the amount.
        presenter.cells.payee.hint.set(presenter.context.getString(R.string.Amount));
        // Shows thousands separators but no currency prefix, suffix or minus sign, so a negative
        // amount appears without its sign.
        String amountString = payment.amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        presenter.cells.payee.input.set(amountString);
        presenter.cells.payee.enabled.set(false);

        presenter.cells.date.hint.set(presenter.context.getString(R.string.Date));
        presenter.cells.date.input.set(DateUtil.formatDate(payment.paymentDate));
        // The date cell gets a click listener only when the view logic allows deleting this
        // payment; otherwise it is disabled and has no listener.
        if (presenter.viewModel.canDelete(payment)) {
            presenter.cells.date.clickListener.set(new BulkPaymentToDateClickListener(presenter));
        } else {
            presenter.cells.date.enabled.set(false);
        }

        // The hash-total row is shown only for a non-blank reference; a blank or missing reference
        // hides it.
        if (!StringUtil.isBlank(payment.displayHelper.reference)) {
            presenter.cells.reference.visible.set(true);
            presenter.cells.reference.hint.set(presenter.context.getString(R.string.PaymentDetailsBulkPayment_HashTotal));
            presenter.cells.reference.enabled.set(false);
            presenter.cells.reference.maxLines.set(3);
            // text, multi-line, no suggestions
            presenter.cells.reference.inputType.set(655361);
            // When the display helper's enabled flag is set, a fixed message in orange replaces
            // the reference. Otherwise the raw reference is shown and the custom colour is reset
            // to null, so orange from an earlier call does not carry over.
            if (payment.displayHelper.enabled) {
                presenter.cells.reference.input.set(presenter.context.getString(R.string.PaymentDetailsBulkPayment_HashTotalMessage));
                presenter.cells.reference.customColor.set(R.color.SG_Orange);
            } else {
                presenter.cells.reference.input.set(payment.displayHelper.reference);
                presenter.cells.reference.customColor.set(null);
            }
        } else {
            presenter.cells.reference.visible.set(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connects the presenter to this fragment's view callbacks
        presenter.target = WeakProxies.newProxy(listener, presenter.targetClass);
    }

    /**
     * Handed to the presenter through a weak proxy; most callbacks are forwarded to
     * presenterListener, and the rest act on the hosting activity.
     */
    public final BulkPaymentDetailsPresenter.BulkPaymentDetailsView listener = new BulkPaymentDetailsPresenter.BulkPaymentDetailsView() {
        @Override
        public void showRetryPrompt() {
            // A retry prompt simply closes the hosting activity. getActivity returns null once the
            // fragment is detached, so late callbacks do nothing.
            Activity activity = getActivity();
            if( null != activity ) {
                activity.finish();
            }
        }

        @Override
        public void openIntent(@NonNull Intent intent) {
            presenterListener.launchIntent(intent);
        }

        @Override
        public void hideProgress() {
            presenterListener.hideProgress();
        }

        @Override
        public void showProgress(@NonNull String message) {
            presenterListener.showProgress(message);
        }

        @Override
        public void clearDateSelection() {
            // Clearing the date selection only hides the soft keyboard.
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void showDatePicker(@NonNull Date selectedDate, @NonNull Date minDate, @NonNull Date maxDate, @NonNull String tag) {
            // The presenter supplies the selected date, its bounds and the tag, and the picker is
            // shown on the hosting activity.
            TaggedDatePickerFragment.showWithTag(getActivity(), selectedDate, minDate, maxDate, tag);
        }

        @Override
        public void showError(@NonNull String message) {
            presenterListener.showError(message);
        }

        @Override
        public void showErrorDialog(@NonNull String title, @NonNull String message, int statusCode) {
            presenterListener.showAlert(title, message, statusCode);
        }
    };
}
