/*
 * Handles the positive button of the delete-payee confirmation dialog. It acts on the payee that a
 * long-press stored in presenter.selectedPayee, calls hideLoading on the view when one is set,
 * puts the bindings into a deleting state with the deleting and deleted texts, and passes the
 * payee's permissionLevel to payeeEditProvider.deleteDalnoTo.
 */
package dalnoto.picker;

import app.payments.model2.BillPaymentResource;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;

public final class DeletePayeeDialogListener extends SGMaterialAlertDialogFragment.DialogCallback {
    public final DalnoToPickerPresenter presenter;

    public DeletePayeeDialogListener(DalnoToPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPositive() {
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        BillPaymentResource payee = dalnoToPickerPresenter.selectedPayee;
        // With no stored payee the confirmation does nothing and leaves the bindings untouched.
        if (payee != null) {
            String deleting = dalnoToPickerPresenter.context.getString(R.string.EditPayee_Deleting);
            String deleted = dalnoToPickerPresenter.context.getString(R.string.billpayeesactivity_payeedeleted);
            DalnoToPickerPresenter.DalnoToPickerView dalnoToPickerView = dalnoToPickerPresenter.target;
            if (dalnoToPickerView != null) {
                dalnoToPickerView.hideLoading();
            }
            // Both isDeleting and isSaving are set here; DeleteAnimationListener clears them once
            // the completion animation ends.
            dalnoToPickerPresenter.dataBinding.isDeleting.set(true);
            dalnoToPickerPresenter.dataBinding.searchText.set(deleting);
            dalnoToPickerPresenter.dataBinding.isSaving.set(true);
            dalnoToPickerPresenter.dataBinding.emptyText.set(deleted);
            dalnoToPickerPresenter.payeeEditProvider.deleteDalnoTo(payee.permissionLevel);
        }
    }
}
