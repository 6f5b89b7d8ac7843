/*
 * Shows a read-only detail form for a direct debit payment through a BulkPaymentFromPresenter,
 * which the constructor builds from app component providers alongside the shared view logic.
 * bindLayout inflates the layout, binds it to the presenter and registers the presenter as both
 * the from-account and the payee binder of the view logic. showPayment fills the amount, date,
 * initiator name and hash-total cells from the payment, and the binding renders them. Once the
 * view exists, the presenter calls back through a weak proxy of the listener, which forwards
 * progress, errors and intents to presenterListener.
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
import app.databinding.CellFormsBinding2;
import app.di2.AppComponent;
import app.payment.details.view.BulkPaymentDetailsPresenter;
import app.payment.details.view.BulkPaymentFromDateClickListener;
import app.payment.details.view.BulkPaymentFromPresenter;
import app.payment.details.view.BulkPaymentIntentFactory;
import app.ui.UiHelper;
import ui.bnz.datepicker.TaggedDatePickerFragment;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Direct Debit Payment detail fragment
 */
public class DirectDebitPaymentFragment extends PaymentDetailsBaseFragment {
    /**
     * Owns the observable cells the layout binds to; it is created in the constructor so that
     * bindLayout can use it.
     */
    public BulkPaymentFromPresenter presenter;

    public DirectDebitPaymentFragment() {
        AppComponent appComponent = UiUtils.getAppComponent();

        this.viewModel = appComponent.getPaymentDetailsViewLogic();

        // All dependencies come from the app component, including analytics config and an image
        // provider, so the component must be ready when the fragment is constructed.
        presenter = new BulkPaymentFromPresenter(appComponent.contextProvider.get(), appComponent.appStateProvider.get(), appComponent.getAnalyticsConfig(), appComponent.getPaymentDetailsView(), new BulkPaymentIntentFactory(appComponent.contextProvider.get()), appComponent.logSinkProvider.get(), appComponent.getPaymentTextProvider(), appComponent.sessionStoreProvider.get(), appComponent.getImageProvider());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the presenter from its navigator while the fragment is paused.
        presenter.navigator.unregister(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are fetched again on every resume.
        presenter.retryPaymentDetails();
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater layoutInflater, @NonNull FrameLayout container, @Nullable Bundle savedInstanceState) {
        CellFormsBinding2 binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_details_direct_debit_payment_fragment, container, true);
        binding.setViewModel(presenter);
        // The same presenter serves as both the from-account binder and the payee binder, so the
        // view logic talks to one object for both roles.
        viewModel.fromAccountBinder = presenter;
        viewModel.payeeBinder = presenter;
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        // This form has a dedicated amount cell. The value shows thousands separators but no
        // currency prefix, suffix or minus sign.
        presenter.cells.amount.hint.set(presenter.context.getString(R.string.Amount));
        String amountString = payment.amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        presenter.cells.amount.input.set(amountString);
        // Disabled so the amount is display-only.
        presenter.cells.amount.enabled.set(false);

        presenter.cells.date.hint.set(presenter.context.getString(R.string.Date));
        presenter.cells.date.input.set(DateUtil.formatDate(payment.paymentDate));
        // The date opens a picker only when the view logic allows deleting the payment; otherwise
        // the cell is disabled without a listener.
        if (presenter.viewModel.canDelete(payment)) {
            presenter.cells.date.clickListener.set(new BulkPaymentFromDateClickListener(presenter));
        } else {
            presenter.cells.date.enabled.set(false);
        }

        // The payee cell shows the initiator name, taken from the display helper's description, in
        // up to three lines, and it is disabled.
        presenter.cells.payee.hint.set(presenter.context.getString(R.string.PaymentDetailsDirectDebitPayment_InitiatorName));
        presenter.cells.payee.input.set(payment.displayHelper.description);
        presenter.cells.payee.maxLines.set(3);
        // text, multi-line, no suggestions
        presenter.cells.payee.inputType.set(655361);
        presenter.cells.payee.enabled.set(false);

        // The hash-total row is shown only when the reference has non-blank text.
        if (!StringUtil.isBlank(payment.displayHelper.reference)) {
            presenter.cells.reference.visible.set(true);
            presenter.cells.reference.hint.set(presenter.context.getString(R.string.PaymentDetailsBulkPayment_HashTotal));
            presenter.cells.reference.enabled.set(false);
            presenter.cells.reference.maxLines.set(3);
            // Uses the same input type value as the payee cell.
            presenter.cells.reference.inputType.set(655361);
            // With the enabled flag set, a fixed orange message stands in for the reference.
            // Otherwise the reference itself is shown and the colour is reset to null, which
            // clears orange left by an earlier call.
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
     * Adapter passed to the presenter through a weak proxy; it turns presenter requests into calls
     * on the activity or on presenterListener.
     */
    public final BulkPaymentDetailsPresenter.BulkPaymentDetailsView listener = new BulkPaymentDetailsPresenter.BulkPaymentDetailsView() {
        @Override
        public void showRetryPrompt() {
            // Closes the host activity instead of prompting; if the fragment is no longer
            // attached, nothing happens.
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
            // Only hides the keyboard; the date cell's text is left unchanged.
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void showDatePicker(@NonNull Date selectedDate, @NonNull Date minDate, @NonNull Date maxDate, @NonNull String tag) {
            // Opens the picker on the hosting activity with the presenter's selected, earliest and
            // latest dates and its tag.
            TaggedDatePickerFragment.showWithTag(getActivity(), selectedDate, minDate, maxDate, tag);
        }

        @Override
        public void showError(@NonNull String message) {
            presenterListener.showError(message);
        }

        @Override
        public void showErrorDialog(@NonNull String title, @NonNull String message, int statusCode) {
            // The status code is passed through to the alert together with the title and message.
            presenterListener.showAlert(title, message, statusCode);
        }
    };
}
