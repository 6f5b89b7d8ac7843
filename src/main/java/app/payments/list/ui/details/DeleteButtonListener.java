/*
 * Handles the Delete button. onClick looks up the presenter's current paymentId in its session
 * state and shows the general error when nothing is found. Otherwise it asks the presenter to
 * confirm the delete with dialog id 1001, the id PaymentDetailsPresenter.onEvent matches. onReset
 * does nothing.
 */
package app.payments.list.ui.details;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

/**
 * {@link SGCellMultiButtonModel.ButtonActions} implementation for the Delete button.
 */
public class DeleteButtonListener extends SGCellMultiButtonModel.ButtonActions
{
    public final PaymentDetailsPresenter presenter;

    public DeleteButtonListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick() {
        final BasePayment payment = presenter.paymentService.findPayment(presenter.paymentId);
        if (payment == null) {
            presenter.target.showErrorMessage(presenter.context.getString(R.string.general_fatal_error));
        } else {
            presenter.confirmDelete(payment, 1001);
        }
    }

    @Override
    public void onReset() {

    }
}
