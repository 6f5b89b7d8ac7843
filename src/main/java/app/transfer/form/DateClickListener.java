/*
 * Click handler for the payment date cell. It first hides any error and formats the amount. It
 * then shows a close-only alert when a quoted rate is needed, so no date is picked for such
 * transfers. Otherwise it opens a date picker that receives the account store's last-updated and
 * latest payment dates.
 */
package app.transfer.form;

import android.view.View;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;

public class DateClickListener implements View.OnClickListener {

	public final TransferFundsPresenter presenter;

	public DateClickListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.target.hideErrorMessage();
		presenter.formatAmountInput();
		if (presenter.needsQuotedRate()) {
			String errorTitle = presenter.context.getString(R.string.TransferFunds_FCAFutureDateErrorTitle);
			String errorMessage = presenter.context.getString(R.string.TransferFunds_FCAFutureDateErrorMessage);
			String buttonLabel = presenter.context.getString(R.string.Close);
			presenter.target.showAlert(errorTitle, errorMessage, buttonLabel, 1);
		}
		else {
			Date latestPaymentDate = presenter.accountStore.getLatestPaymentDate();
			// The picker starts at the current payment date and also receives the store's
			// last-updated and latest payment dates.
			presenter.target.showDatePickerRange(presenter.accountStore.getLastUpdated(), latestPaymentDate, presenter.paymentDate);
		}
	}
}
