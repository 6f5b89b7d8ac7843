/*
 * Runs the delayed PIN submission scheduled by PinEntryListener: it calls hideLoading, sets the
 * loading flag, posts a RetryEvent, then submits the presenter's enteredPin as it stands at that
 * moment.
 */
package app.logon.everydaypassword;

import app.scheduler.api.DelayedCallback;
import dralato.events.RetryEvent;

public final class PinSubmitCallback implements DelayedCallback {
    public final PinLogonPresenter2 presenter;

    public PinSubmitCallback(final PinLogonPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public void execute() {
        presenter.delegate.hideLoading();
        presenter.viewState.isLoading.set(true);
        presenter.eventBus.onEventCompleted(new RetryEvent());
        presenter.everydayLogonPin.submitPin(presenter.enteredPin);
    }
}
