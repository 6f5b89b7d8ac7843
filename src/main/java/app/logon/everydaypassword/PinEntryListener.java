/*
 * Bridges PIN pad callbacks to the presenter by writing its public fields directly. Each entered
 * value is copied into presenter.enteredPin, typing restarts the inactivity timeout, and a
 * completed entry schedules a PinSubmitCallback after a delay. A reset logs a forgot-PIN warning,
 * marks the session logged on and posts a message event.
 */
package app.logon.everydaypassword;

import dralato.events.MessageEvent;
import app.ui.pinpad.PinPadListener;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public final class PinEntryListener extends PinPadListener {
    public final PinLogonPresenter2 presenter;

    public PinEntryListener(final PinLogonPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public void onValueChanged(final String currentPin, final boolean savePin) {
        presenter.enteredPin = currentPin;
        presenter.restartInactivityTimer();
    }

    @Override public void onPinEntryCompleted(final String successfulPin) {
        presenter.enteredPin = successfulPin;
        final int SUBMIT_DELAY = 350;
        int delay = SUBMIT_DELAY;

        // When an inline error is showing, it is cleared first and the wait grows from 350 to 700.
        if (presenter.viewState.hasError.get()) {
            presenter.delegate.hideLoading();
            presenter.clearPinError();
            delay += 350;
        }

        // The callback reads presenter.enteredPin when it runs, so any pad change made before the
        // delay ends is what gets submitted.
        presenter.delayedCallbackProvider.postDelayed(new PinSubmitCallback(presenter), delay);
    }

    @Override public void onPinEntryFailed() {
    }

    @Override public void onFirstPinEntered(final String firstPin) {
        presenter.enteredPin = firstPin;
        presenter.restartInactivityTimer();
    }

    @Override public void onAnimationStarted(final SGPinPadModel.AnimationType animationType) {
    }

    @Override public void onAnimationEnded(final SGPinPadModel.AnimationType animationType) {
    }

    @Override public void onReset() {
        presenter.analytics.logWarning("PINLogon", "ForgotPIN");
        presenter.logonSessionData.setLoggedOn(true);
        presenter.eventBus.onEventCompleted(new MessageEvent(null, 1));
    }
}
