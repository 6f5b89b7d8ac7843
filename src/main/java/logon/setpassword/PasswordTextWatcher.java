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
        this.logic.passwordRules.firstRule.satisfied.set(SetNewPasswordViewLogic.FIRST_RULE.matches(text));
        this.logic.passwordRules.secondRule.satisfied.set(SetNewPasswordViewLogic.SECOND_RULE.matches(text));
        this.logic.passwordRules.lengthRule.satisfied.set(6 <= text.length() && 8 >= text.length());
    }
}
