/*
 * Handles the two actions of the submit button. Both clear form errors, format the amount and show
 * the confirm dialog; they differ only in the flag passed to showConfirmDialog.
 */
package app.makepayment.listeners;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;

public class MultiButtonCallback extends SGCellMultiButtonModel.ButtonActions {

    public final MakePaymentPresenter viewModel;

    public MultiButtonCallback(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onClick() {
        // paymentInProgress blocks repeated taps. Once either action sets it, both return at once
        // until something clears it.
        if (viewModel.paymentInProgress) {
            return;
        }

        viewModel.target.clearFormErrors();
        // The amount is formatted before the dialog opens, so the dialog works from the formatted
        // value and not from raw typed text.
        viewModel.formatAmount();
        viewModel.paymentInProgress = true;
        viewModel.showConfirmDialog(true);
    }

    @Override
    public void onReset() {
        if (viewModel.paymentInProgress) {
            return;
        }

        viewModel.target.clearFormErrors();
        viewModel.formatAmount();
        viewModel.paymentInProgress = true;
        viewModel.showConfirmDialog(false);
    }
}
