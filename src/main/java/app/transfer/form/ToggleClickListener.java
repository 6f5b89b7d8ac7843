/*
 * Each click flips the recurring toggle's observable value and then revalidates, so the form's
 * readiness reflects the new setting.
 */
package app.transfer.form;

import android.view.View;

import androidx.databinding.ObservableBoolean;

public class ToggleClickListener implements View.OnClickListener {

	public final TransferFundsPresenter presenter;

	public ToggleClickListener(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		ObservableBoolean checked = presenter.formState.recurringToggle.toggleOn;
		checked.set(!checked.get());
		// Validate as toggle affects state
		presenter.validateTransfer();
	}
}
