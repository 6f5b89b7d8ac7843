/*
 * Checks the input of one of three password cells and returns the error text, or null when the
 * input passes. The index chooses which rules apply. Index 2 reads the new-password cell's current
 * input through the view logic, so it checks against whatever is typed there at call time.
 */
package unnamed;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;

/**
 * Checks one password cell of the new password screen: index 0 is the temporary password, 1 the
 * new password, 2 the re-entered one. Returns the error text, or null when the value passes.
 */
public final class PasswordCellFormatter implements SGBaseCellFormModel.InputFormatter {
    public final int index;
    public final SetNewPasswordViewLogic viewLogic;

    public PasswordCellFormatter(int index, SetNewPasswordViewLogic viewLogic) {
        this.index = index;
        this.viewLogic = viewLogic;
    }

    @Override
    public String format(String value) {
        // The re-entered password must be the new password again.
        if (index == 2) {
            // A null re-entry always fails. Matching empty text passes here: with both cells
            // empty, "".equals("") gives null, and the empty check below is not reached.
            return value != null && value.equals(viewLogic.viewState.newPasswordCell.input.get())
                    ? null : viewLogic.context.getString(R.string.ChangePasswordFragment_NewPasswordsDoNotMatch);
        }
        // Indexes 0 and 1, or any other index except 2, land here. Only index 0 gets the
        // current-password message; every other index gets the new-password one.
        if (value == null || value.isEmpty()) {
            return viewLogic.context.getString(index == 0
                    ? R.string.ChangePasswordFragment_EnterCurrentPassword : R.string.ChangePasswordFragment_EnterNewPassword);
        }
        // The new password has 6 to 8 letters and digits, with at least one of each.
        if (index == 1 && (value.length() < 6 || value.length() > 8 || !SetNewPasswordViewLogic.PASSWORD_PATTERN.matches(value))) {
            // Example: "abc12" fails on length 5 and "abcdefghi" fails on length 9. An 8-character
            // value passes the length check and then depends on PASSWORD_PATTERN.
            return viewLogic.context.getString(R.string.ChangePasswordFragment_NewPasswordFailsPasswordRules);
        }
        // Index 0 needs only to be non-empty; no length or pattern rule applies to it.
        return null;
    }
}
