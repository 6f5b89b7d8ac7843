/*
 * Opens the payment frequency choice, either straight from the account store's frequencies or
 * after starting a load behind a progress message. The isRateRefreshing flag makes repeated taps
 * do nothing. This handler only sets the flag, so it stays set until other presenter code clears
 * it.
 */
package app.transfer.form;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.R;

public class FrequencyClickListener implements View.OnClickListener {

	public final TransferFundsPresenter presenter;

	public FrequencyClickListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		if (!presenter.isRateRefreshing) {
			presenter.isRateRefreshing = true;
			if (presenter.accountStore.hasPaymentFrequencies()) {
				presenter.showPaymentFrequencies();
			}
			else {
				presenter.showProgress(presenter.context.getString(R.string.TransferFunds_LoadingFrequencies));
				presenter.connectionManager.loadPayments();
			}
		}
	}
}
