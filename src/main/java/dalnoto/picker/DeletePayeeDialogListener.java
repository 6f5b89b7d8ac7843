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
        // With no payee selected, nothing happens and the dialog just closes.
        if (payee != null) {
            String deleting = dalnoToPickerPresenter.appContext.getString(R.string.EditPayee_Deleting);
            String deleted = dalnoToPickerPresenter.appContext.getString(R.string.billpayeesactivity_payeedeleted);
            DalnoToPickerPresenter.DalnoToPickerView dalnoToPickerView = dalnoToPickerPresenter.pickerView;
            if (dalnoToPickerView != null) {
                dalnoToPickerView.hideLoading();
            }
            // Both the deleting text and the status text are set before the delete request is
            // sent, which passes the payee's permissionLevel.
            dalnoToPickerPresenter.viewState.isDeleting.set(true);
            dalnoToPickerPresenter.viewState.deletingText.set(deleting);
            dalnoToPickerPresenter.viewState.showStatus.set(true);
            dalnoToPickerPresenter.viewState.statusText.set(deleted);
            dalnoToPickerPresenter.payeeEditRequest.deleteDalnoTo(payee.permissionLevel);
        }
    }
}
