/*
 * Removes every match of the pattern held in the non-numeric filter string resource and marks the
 * entry as not reversed. Only when stripping changed the value is the cleaned text written, and it
 * goes to the to amount field.
 */
package app.transfer.form;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.R;
import app.ui.callbacks.StringValueCallback;
import app.style.UiUtils;

public class FromAmountFilterListener implements StringValueCallback {

	public final TransferFundsPresenter presenter;

	public FromAmountFilterListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onStringValue(@NonNull String value) {
		String unformatted = value.replaceAll(presenter.context.getString(R.string.TransferFunds_NonNumericFilterRegex), "");
		presenter.reverseDirection = false;

		if (!UiUtils.equalsNullSafe(unformatted, value)) {
			presenter.formState.toAmountField.input.set(unformatted);
		}
	}
}
