/*
 * Keeps a set of session timeouts, each given in seconds and also used as its tag, and measures
 * all of them from one shared lastActivity time on the elapsed-realtime clock. On construction the
 * pool registers on the event bus so that user interaction refreshes lastActivity, and it posts a
 * TimeoutTask that checks the pool every second. Listeners are held weakly per tag and hear the
 * seconds left whenever a timeout is added or checked. A ping starts when the first timeout enters
 * an empty pool, and each successful ping moves lastPing.
 */
package app.session.timeout.pool;

import app.banking.server.query.ResponseCallback;
import app.payments.events.UserTimeoutEvent;
import app.payments.events.handler.EventHandler;
import app.payments.events.handler.EventHandler.Marker;
import app.scheduler.api.DelayedScheduler;
import time.clock.api.TimeSource;

import nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class TimeoutPoolImpl implements TimeoutPool, Marker {

    /**
     * At runtime this is a LinkedHashSet, so iteration follows insertion order.
     */
    public final HashSet<Integer> timeouts;
    public final HashMap<Integer, WeakReference<TimeoutListener>> listeners;

    public final EventHandler eventBus;
    public final DelayedScheduler delayedCallback;
    public final TimeSource timestamps;
    public final PingTask pingTask;

    public long lastPing;
    public long lastActivity;

    public final ResponseCallback pingListener;

    public TimeoutPoolImpl(EventHandler eventBusProvider, DelayedScheduler delayedCallbackProvider,
                  TimeSource timestampProvider, PingTask pingProvider) {
        Intrinsics.checkNotNullParameter(eventBusProvider, "eventBusProvider");
        Intrinsics.checkNotNullParameter(delayedCallbackProvider, "delayedCallbackProvider");
        Intrinsics.checkNotNullParameter(timestampProvider, "timestampProvider");
        Intrinsics.checkNotNullParameter(pingProvider, "pingProvider");

        eventBus = eventBusProvider;
        delayedCallback = delayedCallbackProvider;
        timestamps = timestampProvider;
        pingTask = pingProvider;
        long now = timestampProvider.elapsedRealtime();
        lastPing = now;
        lastActivity = now;

        timeouts = new LinkedHashSet<>();
        listeners = new HashMap<>();

        eventBusProvider.addListener(this);
        delayedCallbackProvider.postDelayed(new TimeoutTask(this), 1000);

        // Only success is recorded, by moving lastPing. Failures and errors leave lastPing stale,
        // so TimeoutTask keeps calling ensurePinging while timeouts remain.
        pingListener = new ResponseCallback() {


            @Override
            public void onSuccess(Object data) {
                lastPing = timestamps.elapsedRealtime();
            }

            @Override
            public void onFailure(int code, String message, Object data) {
                Intrinsics.checkNotNullParameter(message, "errorMessage");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "errorMessage");
            }
        };
    }

    /**
     * Empties only the timeouts; listeners, lastActivity and lastPing are kept.
     */
    @Override
    public void clear() {
        if (!timeouts.isEmpty()) {
            timeouts.size();
            timeouts.clear();
        }
    }

    /**
     * Removing a tag also drops every remaining timeout shorter than it. Example: the pool {60,
     * 120, 300} after removeTimeout(120) is {300}. The iterator's own remove lets the set change
     * during the loop.
     */
    @Override
    public void removeTimeout(int tag) {
        timeouts.remove(tag);

        String stringBuilder = "Removed timeout of " + tag +
                "s from the pool: it now has " + timeouts.size() +
                " elements: " + timeouts;


        Iterator<Integer> iterator = timeouts.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "timeouts.iterator()");
        while (iterator.hasNext()) {
            Integer item = iterator.next();

            int item1 = item;
            if (Intrinsics.compare(item1, tag) < 0) {
                iterator.remove();
                String stringBuilder1 = "Also removing expired timeout of " + item1 +
                        "s from the pool: it now has " + timeouts.size() +
                        " elements: " + timeouts;

            }
        }
    }

    /**
     * Each tag has one listener, and registering again replaces the earlier one. The weak
     * reference lets a listener be collected, after which notifications for that tag are skipped.
     */
    @Override
    public void registerListener(int tag, TimeoutListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        listener.getClass().getSimpleName();
        listeners.put(tag, new WeakReference<>(listener));
    }

    /**
     * A new tag resets the shared lastActivity, which restarts the countdown of every timeout in
     * the pool, and tells the tag's listener the full length. A tag that is already present is
     * only rechecked: if it has expired a UserTimeoutEvent is posted, and otherwise its listener
     * hears the seconds left.
     */
    @Override
    public void addTimeout(int tag) {
        if (!timeouts.contains(tag)) {
            if (timeouts.size() == 0) {
                ensurePinging();
            }

            timeouts.add(tag);
            lastActivity = timestamps.elapsedRealtime();
            notifyListener(tag, tag);

            String msg = "Added timeout of " + tag + "s to the pool: it now has " +
                    timeouts.size() + " elements: " + timeouts;

        } else if (isExpired(tag)) {
            eventBus.onEventCompleted(new UserTimeoutEvent(tag));
        }
    }

    /**
     * Returns true once the whole seconds since lastActivity reach the timeout. Example: tag 300
     * with 125500 ms elapsed gives 300 − 125 = 175, so the listener hears 175 and false is
     * returned. At exactly 0 the listener is told 0; below zero it is not notified.
     */
    public boolean isExpired(int tag) {
        // Seconds left of this timeout, counted from the last user activity.
        int timeLeftS = (int) ((tag - ((timestamps.elapsedRealtime() - lastActivity) / 1000)));
        if (timeLeftS <= 0) {
            if (timeLeftS == 0) {
                notifyListener(timeLeftS, tag);
            }
            return true;
        }

        int timeRemainingMod30 = timeLeftS % 30;
        notifyListener(timeLeftS, tag);

        return false;
    }

    public final void notifyListener(int remainingSeconds, int tag) {
        WeakReference<TimeoutListener> weakRef = listeners.get(tag);
        TimeoutListener listener = weakRef != null ? weakRef.get() : null;
        if (listener != null) {
            listener.onTick(remainingSeconds, tag);
        }
    }



    /**
     * Starts a ping only when the task is not already handled, after pointing its delegate at
     * pingListener.
     */
    public final void ensurePinging() {
        if (!pingTask.isHandled()) {
            pingTask.setDelegate(pingListener);
            pingTask.startPing();
        }
    }


    /**
     * Interaction counts as activity only while timeouts exist; when the pool is empty the event
     * is ignored.
     */
    @Subscribe
    public final void onEvent(UserInteractionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!timeouts.isEmpty()) {
            lastActivity = timestamps.elapsedRealtime();
        }
    }
}
