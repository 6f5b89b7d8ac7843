/*
 * Visibility listener that logs each mask toggle through the presenter's analytics, as "Unmasked"
 * when state is true and "Masked" otherwise.
 */
package app.logon.everydaypassword;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

/**
 * Reports changes in the password field visibility to analytics.
 */
@SuppressWarnings("WeakerAccess")
public final class PasswordVisibilityListener implements SGCellFormModel.StateListener {
    public final PasswordLogonPresenter2 presenter;

    @Override
    public final void onChanged(boolean state) {
        String name;
        if (state) {
            name = "Unmasked";
        } else {
            name = "Masked";
        }
        // Logged with logError under the ShowHidePassword action.
        this.presenter.analytics.logError("PasswordLogon", "ShowHidePassword", name);
    }

    public PasswordVisibilityListener(PasswordLogonPresenter2 presenter2) {
        this.presenter = presenter2;
    }
}
