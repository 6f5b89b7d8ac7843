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
        if (text.length() == 6 && !viewLogic.state.locked.get()) {
            viewLogic.delayedCallbackProvider.schedule(new DelayedCallback() {
                @Override
                public void execute() {
                    viewLogic.state.verifying.set(true);
                    // Verifying state, status text and progress are shown before the request, so
                    // the screen changes even if the reply is slow.
                    viewLogic.state.statusMessage.set(viewLogic.resources.getString(R.string.sms_verifying));
                    viewLogic.view.showProgress();
                    viewLogic.state.inputEnabled.set(false);
                    viewLogic.state.codeInput.reset();
                    // The flow execution key is read when the callback runs, not when the text
                    // changed.
                    viewLogic.smsCodeVerifier.verifySmsActivationCode(text, viewLogic.logonSessionData.getFlowExecutionKey());
                    // text was captured when the change fired, so clearing the input here does not
                    // alter the code already sent.
                    viewLogic.state.codeInput.text.set("");
                }
            }, viewLogic.keyboardDelayMillis);
        }
    }
}
