/*
 * Tracks focus on the to amount field. Gaining focus sets isStatementLoaded, which lets
 * AmountTextWatcher convert typed amounts, and clears isAccountsLoaded. Losing focus clears
 * isStatementLoaded and formats the to amount.
 */
package app.transfer.form;

import android.view.View;

/**
 * Custom listener for to amount control
 */
public class TransferFocusListener implements View.OnFocusChangeListener {

	public final TransferFundsPresenter presenter;

	public TransferFocusListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		presenter.isStatementLoaded = hasFocus;
		if (!hasFocus) {
			presenter.formatToAmountInput();
		}
		else {
			presenter.isAccountsLoaded = false;
		}
	}
}
