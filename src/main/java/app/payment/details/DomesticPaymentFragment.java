/*
 * Shows a detail form for a domestic payment using a DomesticPaymentPresenter created in the
 * constructor from app component providers. bindLayout inflates the layout and binds it to the
 * presenter, and it registers no binder on the shared view logic. showPayment stores the payment
 * on the presenter, fills the amount and date cells, and expands a status row only for processed
 * payments. The presenter reaches the fragment through a weak proxy of a listener that can close
 * the activity, hide the keyboard or open a date picker.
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
import app.databinding.CellFormBindingBase;
import app.di2.AppComponent;
import app.payment.details.view.DomesticPaymentBaseLogic;
import app.payment.details.view.DomesticPaymentDateClickListener;
import app.payment.details.view.DomesticPaymentPresenter;
import app.ui.UiHelper;
import ui.bnz.datepicker.TaggedDatePickerFragment;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

/**
 * Domestic payment detail fragment
 */
public class DomesticPaymentFragment extends PaymentDetailsBaseFragment {
    /**
     * Holds the cells bound by the layout and the payment last passed to showPayment.
     */
    public DomesticPaymentPresenter presenter;

    public DomesticPaymentFragment() {
        AppComponent appComponent = UiUtils.getAppComponent();

        this.viewModel = appComponent.getPaymentDetailsViewLogic();

        this.presenter = new DomesticPaymentPresenter(appComponent.contextProvider.get(), appComponent.appStateProvider.get(), appComponent.getPaymentTextProvider(), appComponent.sessionStoreProvider.get(), appComponent.logSinkProvider.get());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the presenter's navigator registration while the fragment is paused.
        presenter.navigator.unregister(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the presenter to load the details again.
        presenter.retryPaymentDetails();
    }

    @Override
    public void bindLayout(@NonNull LayoutInflater layoutInflater, @NonNull FrameLayout container, @Nullable Bundle savedInstanceState) {
        CellFormBindingBase binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_details_domestic_payment_fragment, container, true);
        binding.setViewModel(presenter);
    }

    @Override
    public void showPayment(@NonNull BasePayment payment) {
        presenter.payment = payment;
        // The cell named payee carries the formatted amount, which shows thousands separators but
        // no currency prefix, suffix or minus sign.
        presenter.cells.payee.hint.set(presenter.context.getString(R.string.Amount));
        String amountString = payment.amount.formatWithoutCode(Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide);
        presenter.cells.payee.input.set(amountString);
        presenter.cells.payee.enabled.set(false);

        presenter.cells.date.hint.set(presenter.context.getString(R.string.Date));
        presenter.cells.date.input.set(DateUtil.formatDate(payment.paymentDate));
        // Date editing is offered only when the view logic allows deleting the payment; otherwise
        // the cell is disabled.
        if (presenter.viewModel.canDelete(payment)) {
            presenter.cells.date.clickListener.set(new DomesticPaymentDateClickListener(presenter));
        } else {
            presenter.cells.date.enabled.set(false);
        }

        BasePayment.PaymentStatus status = payment.paymentStatus;
        BasePayment.PaymentStatus processed = BasePayment.PaymentStatus.Processed;
        // Only a Processed payment expands the extra row, which is filled with the Processed
        // status's primary code under a Status hint and disabled. Any other status collapses the
        // row without changing its text.
        if (status == processed) {
            presenter.cells.expanded.set(true);
            presenter.cells.reference.enabled.set(false);
            presenter.cells.reference.hint.set(presenter.context.getString(R.string.PaymentDetails_Status));
            presenter.cells.reference.input.set(processed.getPrimaryCode());
        } else {
            presenter.cells.expanded.set(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connects the presenter to this fragment's view callbacks
        presenter.target = WeakProxies.newProxy(listener, presenter.targetClass);
    }

    /**
     * A narrower view than in the bulk forms: it handles only the retry, clear-date and
     * date-picker callbacks, with no progress or error forwarding.
     */
    public final DomesticPaymentBaseLogic.DomesticPaymentView listener = new DomesticPaymentBaseLogic.DomesticPaymentView() {
        @Override
        public void showRetryPrompt() {
            // Finishes the activity only while one is still attached.
            Activity activity = getActivity();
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
            // Opens the picker on the hosting activity using the dates and tag the presenter
            // supplies.
            TaggedDatePickerFragment.showWithTag(getActivity(), selectedDate, minDate, maxDate, tag);
        }
    };
}
