/*
 * Form-cell callback that starts a logon through FirstLoginViewLogic when the password field's
 * action fires.
 */
package firstlogin.slowlogon;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;

public final class FirstLoginPasswordListener implements SGCellFormModel.IntPairPredicate {
    public final FirstLoginViewLogic viewLogic;

    public FirstLoginPasswordListener(FirstLoginViewLogic viewLogic) {
        this.viewLogic = viewLogic;
    }

    @Override
    public final boolean matches(int actionId, int keyCode) {
        // Both arguments are ignored: any action id and key code triggers attemptLogon, and the
        // method always returns true.
        viewLogic.attemptLogon();
        return true;
    }
}
