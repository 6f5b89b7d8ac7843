/*
 * Input formatter for the password cell that accepts 6 to 8 characters matching PASSWORD_PATTERN
 * and otherwise returns the localized 6-to-8 alphanumeric error string.
 */
package app.logon.everydaypassword;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Returns "" for an empty password, null for a valid one and an error message otherwise.
 */
@SuppressWarnings("WeakerAccess")
public final class PasswordLengthValidator implements SGBaseCellFormModel.InputFormatter {
    public final PasswordLogonPresenter2 presenter;

    @Override
    public final String format(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        // PASSWORD_PATTERN needs at least one letter and at least one digit, and only ASCII
        // letters and digits: "abc123" passes and gives null, "abcdefg" fails for lack of a digit,
        // and "ab1" fails on length.
        return str.length() >= 6 && str.length() <= 8 && PasswordLogonPresenter2.PASSWORD_PATTERN.matches(str)
                ? null
                : this.presenter.context.getString(R.string.DralaToPassword_6To8Alphanumeric);
    }

    public PasswordLengthValidator(PasswordLogonPresenter2 presenter2) {
        this.presenter = presenter2;
    }
}
