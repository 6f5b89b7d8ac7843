/*
 * Handles taps on the date row. It hides the keyboard, moves focus, logs an analytics event and
 * then opens the date picker with the current payment date.
 */
package app.makepayment.listeners;

import android.view.View;

import java.util.Date;

public class PaymentSubmitListener implements View.OnClickListener {

    public final MakePaymentPresenter viewModel;

    public PaymentSubmitListener(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onClick(View v) {
        viewModel.target.clearFormErrors();
        viewModel.target.showDatePicker();
        viewModel.analytics.trackEvent("Payment", "PaymentDate");

        Date today = viewModel.paymentDataProvider.getLastUpdated();
        Date maxDate = viewModel.paymentDataProvider.getLatestPaymentDate();
        // The earliest date allowed is the provider's last-updated date and the latest is its
        // latest payment date. The fragment's setDateRange hands all three dates to
        // DatePickerFragment.showPicker.
        viewModel.target.setDateRange(viewModel.paymentDate, today, maxDate);
    }

}
