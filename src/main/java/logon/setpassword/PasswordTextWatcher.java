/*
 * Refreshes the three password-rule toggles on the view logic's state whenever the entered text
 * changes.
 */
package logon.setpassword;

import app.ui.dialog.TextChangeListener;

import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;

public final class PasswordTextWatcher extends TextChangeListener {
    public final SetNewPasswordViewLogic logic;

    public PasswordTextWatcher(SetNewPasswordViewLogic setNewPasswordViewLogic) {
        this.logic = setNewPasswordViewLogic;
    }

    @Override
    public void onTextChanged(String text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        this.logic.viewState.firstRuleToggle.toggleOn.set(SetNewPasswordViewLogic.LETTERS_PATTERN.matches(text));
        this.logic.viewState.secondRuleToggle.toggleOn.set(SetNewPasswordViewLogic.DIGITS_PATTERN.matches(text));
        // The length rule holds from 6 to 8 characters inclusive, so 5 is off, 8 is on and 9 is
        // off.
        this.logic.viewState.thirdRuleToggle.toggleOn.set(6 <= text.length() && 8 >= text.length());
    }
}
