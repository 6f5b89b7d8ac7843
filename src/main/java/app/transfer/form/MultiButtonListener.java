/*
 * Handles the two actions of the transfer form's multi-button cell. Both check the
 * quoteRequestPending guard and set it, and neither clears it, so only the first tap acts until
 * other code resets it. Transfers that need a quoted rate go to the quote or confirmation flow.
 * All other transfers go straight to the confirmation, with onClick passing true and onReset
 * passing false.
 */
package app.transfer.form;

import transfer.model.TransferRequest;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;

public class MultiButtonListener extends SGCellMultiButtonModel.ButtonActions {

	public final TransferFundsPresenter view;

	public MultiButtonListener(TransferFundsPresenter view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		if (!view.quoteRequestPending) {
			view.target.hideErrorMessage();
			view.formatAmountInput();
			view.quoteRequestPending = true;
			if (view.needsQuotedRate()) {
				// When submission is allowed, a quote request is built in which the customer buys
				// the to currency and sells the from currency.
				if (view.transferService.canSubmit(view.isFcaTransfer())) {
					view.showProgress(view.context.getString(R.string.TransferFunds_PreAuthDetailsLoading));
					TransferRequest request = new TransferRequest();
					String fromCurrency = view.fromAccount.currency.code;
					String toCurrency = view.toAccount.currency.code;
					request.customerBuyCurrency = toCurrency;
					request.customerSellCurrency = fromCurrency;
					// The amount is sent in the currency of the field the user typed in: the from
					// field when reverseDirection is set, otherwise the to field.
					if (view.reverseDirection) {
						request.amountDetails.currency = fromCurrency;
						request.amountDetails.amount = view.formState.fromAmountField.input.get();
					}
					else {
						request.amountDetails.currency = toCurrency;
						request.amountDetails.amount = view.formState.toAmountField.input.get();
					}
					view.fcaQuoteService.handleResult(request);
				}
				else {
					// Without submission, the confirmation opens with no quote and receives
					// whether the transfer is valid.
					view.launchFcaConfirmation(null, view.transferService.isValid(view.needsQuotedRate()));
				}
			}
			else {
				view.showConfirmation(true);
			}
		}
	}

	@Override
	public void onReset() {
		if (!view.quoteRequestPending) {
			view.target.hideErrorMessage();
			view.formatAmountInput();
			view.quoteRequestPending = true;
			if (view.needsQuotedRate()) {
				view.launchFcaConfirmation(null, false);
			}
			else {
				view.showConfirmation(false);
			}
		}
	}
}
