package app.logon.verifysms.flow;

import app.scheduler.api.DelayedCallback;
import app.ui.dialog.TextChangeListener;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;

public final class VerifySmsActionListener extends TextChangeListener {

    public final VerifySMSViewLogic viewLogic;

    public VerifySmsActionListener(VerifySMSViewLogic viewLogic) {
        this.viewLogic = viewLogic;
    }

    @Override
    public void onTextChanged(final String text) {

        // Verification starts only at exactly six characters and only while input is not locked.
        // Other lengths schedule nothing.
        if (text.length() == 6 && !viewLogic.state.isLoading.get()) {
            viewLogic.delayedCallbackProvider.schedule(new DelayedCallback() {
                @Override
                public void execute() {
                    viewLogic.state.isLoading.set(true);
                    // Verifying state and status text are shown and the keyboard hidden before the
                    // request, so the screen changes even if the reply is slow.
                    viewLogic.state.hint.set(viewLogic.context.getString(R.string.sms_verifying));
                    viewLogic.target.hideKeyboard();
                    viewLogic.state.isInputEnabled.set(false);
                    viewLogic.state.smsCodeCell.clearDisplayText();
                    // The flow execution key (kept as the customer number) is read when the callback
                    // runs, not when the text changed.
                    viewLogic.verifySMSActivationCodeActivationCodeProvider.verifySmsActivationCode(text, viewLogic.logonSessionData.getCustomerNumber());
                    // text was captured when the change fired, so clearing the input here does not
                    // alter the code already sent.
                    viewLogic.state.smsCodeCell.input.set("");
                }
            }, viewLogic.keyboardDelayMillis);
        }
    }
}
