/*
 * Listens to a password cell's show-password toggle and writes the new state to the screen's
 * shared passwordVisible flag.
 */
package unnamed;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;

/**
 * Hears a password cell's show-password toggle (index 0 temporary, 1 new, 2 re-enter) and keeps
 * the screen's passwordVisible flag in step with it.
 */
public final class PasswordCellChangeListener implements SGCellFormModel.StateListener {
    public final int index;
    public final SetNewPasswordViewLogic viewLogic;

    public PasswordCellChangeListener(int index, SetNewPasswordViewLogic viewLogic) {
        this.index = index;
        this.viewLogic = viewLogic;
    }

    @Override
    public void onChanged(boolean state) {
        // index is never read here, so every cell writes the same flag and whichever cell toggled
        // last decides it.
        viewLogic.viewState.passwordVisible.set(state);
    }
}
