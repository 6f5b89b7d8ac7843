/*
 * Form-cell predicate that submits the password on each call to matches.
 */
package logon.setpassword;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;

public final class ButtonClickListener implements SGCellFormModel.IntPairPredicate {
    public final SetNewPasswordViewLogic viewLogic;

    public ButtonClickListener(SetNewPasswordViewLogic setNewPasswordViewLogic) {
        this.viewLogic = setNewPasswordViewLogic;
    }

    /**
     * Both integer arguments are ignored, and the answer is always true after one submitPassword
     * call.
     */
    @Override
    public final boolean matches(int i, int i2) {
        this.viewLogic.submitPassword();
        return true;
    }
}
