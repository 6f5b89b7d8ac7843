/*
 * Input formatter that re-validates the presenter's amount field in the source account's currency
 * each time it is asked to format. It stores the result on the presenter and returns the
 * presenter's message for it. The input argument is not read.
 */
package app.transfer.form;

import androidx.annotation.Nullable;

import app.payments.validation.AmountValidator;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;

public class AmountFormatter implements SGBaseCellFormModel.InputFormatter {

	public final TransferFundsPresenter presenter;

	public AmountFormatter(TransferFundsPresenter presenter) {
		this.presenter = presenter;
	}

	@Nullable
	@Override
	public String format(@Nullable String input) {
		// With no source account there is no currency to validate against, so null is returned.
		if (presenter.fromAccount == null) {
			return null;
		}
		presenter.amountValidation = AmountValidator.validate(presenter.formState.amountField.input.get(), presenter.fromAccount.currency, true);
		return presenter.validationMessage(presenter.amountValidation);
	}
}
