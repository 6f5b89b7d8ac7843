/*
 * Watches the token field and schedules a submission action once the text is exactly six
 * characters long.
 */
package app.logon.garvelix;

import app.ui.dialog.TextChangeListener;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

public final class GarvelixTokenTextWatcher extends TextChangeListener {

    public final ActivateGarvelixTokenViewLogic logic;

    public GarvelixTokenTextWatcher(ActivateGarvelixTokenViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onTextChanged(String text) {
        // A length of 6 schedules the action, while 5 or 7 does not. Each time the text returns to
        // six characters, another action is scheduled after keyboardDelay.
        if (text.length() == 6) {
            this.logic.delayedCallbackProvider.schedule(new ActivateGarvelixTokenAction(this.logic, text), this.logic.keyboardDelay);
        }
    }
}
