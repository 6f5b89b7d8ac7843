/*
 * Builds PaymentPermissionsProvider instances for dependency injection. The six providers are
 * stored as given, and each get() call asks every one of them for a value at that moment and
 * passes the values to a new PaymentPermissionsProvider.
 */
package payment.permission;

import android.content.Context;

import analytics.tracking.LogSink;
import app.logon.otp.view.TimeoutListener;
import app.payments.events.handler.EventHandler;
import app.timer.control.Stopwatch;
import time.clock.api.TimeSource;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() is declared to return Object and callers must cast
 * the result.
 */
public final class PaymentPermissionsFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<LogSink> paymentsProvider;

    public final Provider<EventHandler> authorisationProvider;

    public final Provider<TimeoutListener> resourceProvider;

    public final Provider<Stopwatch> storeProvider;

    public final Provider<TimeSource> repositoryProvider;

    public PaymentPermissionsFactory(Provider<Context> _context,
                                     Provider<LogSink> _payments,
                                     Provider<EventHandler> _authorisationProvider,
                                     Provider<TimeoutListener> _resources,
                                     Provider<Stopwatch> _store,
                                     Provider<TimeSource> _repository) {
        contextProvider = _context;
        paymentsProvider = _payments;
        authorisationProvider = _authorisationProvider;
        resourceProvider = _resources;
        storeProvider = _store;
        repositoryProvider = _repository;
    }

    @Override
    public Object get() {
        // Argument order must match the PaymentPermissionsProvider constructor: context, log sink,
        // event handler, timeout listener, stopwatch, time source. Each call creates a separate
        // instance, and each instance registers itself with the event handler in its constructor.
        return new PaymentPermissionsProvider(
            contextProvider.get(),
            paymentsProvider.get(),
            authorisationProvider.get(),
            resourceProvider.get(),
            storeProvider.get(),
            repositoryProvider.get()
        );
    }
}
