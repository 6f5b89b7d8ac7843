package app.scheduler.impl;

import app.scheduler.api.DelayedCallback;

/**
 * Adapts a DelayedCallback to Runnable so it can be posted and later removed by identity.
 */
public final class CallbackRunnable implements Runnable {
    public final DelayedCallback callback;

    @Override
    public final void run() {
        callback.execute();
    }

    public CallbackRunnable(DelayedCallback delayedCallback) {
        this.callback = delayedCallback;
    }
}
