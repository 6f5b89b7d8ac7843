package app.payment.details.view;

import android.view.View;

public class NextDateClickListener implements View.OnClickListener {
    public final PaymentDetailsPresenter presenter;

    public NextDateClickListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the enabled flag is checked, not busy.
        if (presenter.cells.nextDateCell.defaultColorEnabled.get()) {
            presenter.target.dismissDialog();
            presenter.target.clearErrors();
            // The tag must match the one checked in subscribeDateSelectedEvent, or the chosen date
            // is ignored. The last-updated and latest payment dates go in as the min and max bounds.
            presenter.target.showDatePicker(
                    presenter.payment.paymentDate,
                    presenter.paymentRepository.getLastUpdated(),
                    presenter.paymentRepository.getLatestPaymentDate(),
                    "NextPaymentDateDialogPicker");
        }
    }
}
