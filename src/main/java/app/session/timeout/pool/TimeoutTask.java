/*
 * Runs the pool's once-a-second check. Each timeout that isExpired reports as expired posts a
 * UserTimeoutEvent; it is not removed here, so it is posted again on every tick until
 * removeTimeout drops it. The isExpired calls also send listeners their seconds left on each tick.
 */
package app.session.timeout.pool;

import app.payments.events.UserTimeoutEvent;
import app.scheduler.api.DelayedCallback;

import kotlin.jvm.internal.Intrinsics;

public final class TimeoutTask implements DelayedCallback {

    public final TimeoutPoolImpl pool;

    public TimeoutTask(TimeoutPoolImpl pool) {
        this.pool = pool;
    }

    @Override
    public final void execute() {
        boolean timeOutsRemaining = false;
        for (Integer timeout : pool.timeouts) {
            TimeoutPoolImpl timeoutPool = pool;
            Intrinsics.checkNotNullExpressionValue(timeout, "timeout");
            if (timeoutPool.isExpired(timeout)) {
                pool.eventBus.onEventCompleted(new UserTimeoutEvent(timeout));
            } else {
                timeOutsRemaining = true;
            }
        }

        // Pings only while some timeout is still live and the last successful ping is at least 120
        // s old. For example, lastPing 130500 ms ago gives 130 s, so ensurePinging runs.
        if (timeOutsRemaining) {
            long now = pool.timestamps.elapsedRealtime();
            TimeoutPoolImpl timeoutPool = pool;
            int stalenessInSeconds = (int) ((now - timeoutPool.lastPing) / 1000L);
            if (stalenessInSeconds >= 120) {
                timeoutPool.ensurePinging();
            }
        }

        // Runs again in one second.
        TimeoutPoolImpl timeoutPool = pool;
        timeoutPool.delayedCallback.postDelayed(new TimeoutTask(timeoutPool), 1000);
    }
}
