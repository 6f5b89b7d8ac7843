/*
 * Opens the final-payment date choice when the final-date cell is enabled and no other picker is
 * in flight. It marks the presenter busy and attaches the final-payment callback before asking for
 * dates, so the result reaches it. Dates are requested from the payment date through five years
 * later, for the payment's frequency key.
 */
package app.payment.details.view;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.R;

import org.joda.time.LocalDate;

public class FinalDateClickListener implements View.OnClickListener {
    public final PaymentDetailsPresenter presenter;

    public FinalDateClickListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.cells.finalDateCell.defaultColorEnabled.get() && !presenter.busy) {
            presenter.busy = true;
            presenter.schedulePresenter.attachListener(presenter.finalPaymentCallback);
            LocalDate today = LocalDate.fromDateFields(presenter.payment.paymentDate);
            presenter.target.showProgress(presenter.context.getString(R.string.PleaseWaitEllipsis));
            presenter.schedulePresenter.showDateRange(today, today.plusYears(5),
                    presenter.payment.extraData.key);
        }
    }
}
