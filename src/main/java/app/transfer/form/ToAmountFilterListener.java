/*
 * Removes every match of the non-numeric filter pattern and writes the cleaned value to
 * amountField, but only when stripping changed it. Unlike FromAmountFilterListener, it leaves
 * reverseDirection untouched.
 */
package app.transfer.form;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.R;
import app.ui.callbacks.StringValueCallback;
import app.style.UiUtils;

/**
 * To amount filter brings in the new rate and reverses based on value
 */
public class ToAmountFilterListener implements StringValueCallback {

	public final TransferFundsPresenter presenter;

	public ToAmountFilterListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onStringValue(@NonNull String value) {
		String unformatted = value.replaceAll(presenter.context.getString(R.string.TransferFunds_NonNumericFilterRegex), "");
		if (!UiUtils.equalsNullSafe(unformatted, value)) {
			presenter.formState.amountField.input.set(unformatted);
		}
	}
}
