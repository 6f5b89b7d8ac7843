/*
 * Routes the edit-payee multi-button's actions by the presenter's current mode. In SAVE mode a
 * click saves and a reset asks to confirm deletion; in any other mode a click asks to confirm
 * deletion and a reset does nothing.
 */
package app.payees.edit;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;

public final class MultiButtonActionListener extends SGCellMultiButtonModel.ButtonActions {
    public final EditPayeePresenter presenter;

    public MultiButtonActionListener(EditPayeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick() {
        if (this.presenter.mode == EditPayeePresenter.ActionMode.SAVE) {
            this.presenter.savePayee();
        } else {
            EditPayeePresenter.confirmDelete(this.presenter);
        }
    }

    @Override
    public void onReset() {
        if (this.presenter.mode == EditPayeePresenter.ActionMode.SAVE) {
            EditPayeePresenter.confirmDelete(this.presenter);
        }
    }
}
