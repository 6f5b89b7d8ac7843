/*
 * Editor-action listener for the password cell that submits the password through the presenter on
 * every action, whatever the ids, and always reports it as handled.
 */
package app.logon.everydaypassword;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

/**
 * Submits the password on any editor action.
 */
@SuppressWarnings("WeakerAccess")
public final class PasswordSubmitListener implements SGCellFormModel.IntPairPredicate {
    public final PasswordLogonPresenter2 presenter;

    @Override
    public final boolean matches(int groupId, int id) {
        this.presenter.submitPassword();
        return true;
    }

    public PasswordSubmitListener(PasswordLogonPresenter2 presenter2) {
        this.presenter = presenter2;
    }
}
