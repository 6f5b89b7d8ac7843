/*
 * Creates a new TimeoutPoolImpl on every get(), resolving the event bus, delayed scheduler, clock
 * and ping task at that moment. Each pool registers on the event bus and starts its own one-second
 * TimeoutTask loop when it is built, so each call adds another pool that ticks on its own.
 */
package app.session.timeout.pool;

import app.payments.events.handler.EventHandler;
import app.scheduler.api.DelayedScheduler;
import time.clock.api.TimeSource;

import javax.inject.Provider;

public final class TimeoutPoolImplFactory implements Provider {

    public final Provider<EventHandler> eventBusProvider;
    public final Provider<DelayedScheduler> delayedCallbackProvider;
    public final Provider<TimeSource> timestampProvider;
    public final Provider<PingTask> pingTaskProvider;

    public TimeoutPoolImplFactory(Provider<EventHandler> eventBus,
                                  Provider<DelayedScheduler> callback,
                                  Provider<TimeSource> clock,
                                  Provider<PingTask> pingTask) {
        eventBusProvider = eventBus;
        delayedCallbackProvider = callback;
        timestampProvider = clock;
        pingTaskProvider = pingTask;
    }

    @Override
    public Object get() {
        EventHandler eventBus = eventBusProvider.get();
        DelayedScheduler callback = delayedCallbackProvider.get();
        TimeSource clock = timestampProvider.get();
        PingTask pingTask = pingTaskProvider.get();

        return new TimeoutPoolImpl(eventBus, callback, clock, pingTask);
    }
}
