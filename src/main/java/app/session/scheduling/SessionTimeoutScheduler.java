/*
 * Schedules one-shot SessionTimeoutWorker jobs through WorkManager behind the Stopwatch interface,
 * and tags every job "TIMEOUT". The Stopwatch setters fill four pieces of state: the start of the
 * current timeout (setOffset, reset), its length in milliseconds (setLimit, start, first taken
 * from the configured seconds), the time of last user activity (setInterval) and an enabled flag
 * (setPaused, read back by isRunning). reset() replaces any pending TIMEOUT work with one job due
 * in ten seconds, stop() enqueues one more job whose delay comes from that state, and clear()
 * cancels all tagged work.
 */
package app.session.scheduling;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.settings.provider.SharedConfiguration;
import app.timer.control.Stopwatch;

import nz.co.belretro.droidbusinessbanking.framework.session.logic.SessionTimeoutWorker;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class SessionTimeoutScheduler implements Stopwatch {


    public final WorkManager workManager;
    public final SharedConfiguration sharedConfiguration;

    public long lastTimeoutStart;
    public long lastUserActivity;
    public long timeoutMillis;
    public boolean enabled;

    public SessionTimeoutScheduler(WorkManager workManager, SharedConfiguration sharedConfigurationProvider) {
        Intrinsics.checkNotNullParameter(workManager, "workManager");
        Intrinsics.checkNotNullParameter(sharedConfigurationProvider, "sharedConfigurationProvider");

        this.workManager = workManager;
        this.sharedConfiguration = sharedConfigurationProvider;
        this.timeoutMillis = (long) (sharedConfigurationProvider.getTimeoutSeconds() * 1000);
    }


    @Override
    public boolean isRunning() {
        return enabled;
    }

    @Override
    public void start() {
        this.timeoutMillis = ((long) (sharedConfiguration.getTimeoutSeconds() * 1000));
    }

    @Override
    public long getElapsed() {

        return lastUserActivity;
    }

    /**
     * The delay is the smaller of the time left in the timeout and a backoff capped at 30 s. When
     * enabled, the backoff is cut further to the time left in a 120 s window after
     * lastUserActivity. Example: the timeout started at T with 300000 ms and now is T+290000, so
     * 10000 ms remain; enabled with activity 100000 ms ago gives a backoff of 20000, so the job
     * runs in 10000 ms. Existing TIMEOUT work is not cancelled here, so the new job is added
     * beside it.
     */
    @Override
    public void stop() {
        BaseDateTime time = DateTime.now();
        Intrinsics.checkNotNullExpressionValue(time, "DateTime.now()");
        long now = time.getMillis();
        BaseDateTime time2 = DateTime.now();
        Intrinsics.checkNotNullExpressionValue(time2, "DateTime.now()");
        long timeoutEnd = time2.getMillis();
        long remainingTimeout = (lastTimeoutStart + timeoutMillis) - timeoutEnd;
        long normalBackoffPeriod = 30000;
        long appIdleTimeoutPeriod = 30000;
        if (enabled) {
            normalBackoffPeriod = Math.min(lastUserActivity + 120000 - now, appIdleTimeoutPeriod);

        }

        long backoffPeriod = remainingTimeout >= normalBackoffPeriod ? normalBackoffPeriod : remainingTimeout;
        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SessionTimeoutWorker.class)
                .setInitialDelay(backoffPeriod, TimeUnit.MILLISECONDS).addTag("TIMEOUT");
        WorkRequest build = requestBuilder.build();
        Intrinsics.checkNotNullExpressionValue(build, "OneTimeWorkRequestBuilde\u2026\n                .build()");
        OneTimeWorkRequest request = (OneTimeWorkRequest) build;

        workManager.enqueue(request);
    }

    @Override
    public void setOffset(long offset) {
        this.lastTimeoutStart = offset;
    }

    @Override
    public void setLimit(long limit) {
        this.timeoutMillis = limit;
    }

    @Override
    public void setInterval(long interval) {
        this.lastUserActivity = interval;
    }

    /**
     * Restarts the timeout at the current time. Cancelling by tag before enqueueing leaves only
     * the new ten-second job pending.
     */
    @Override
    public void reset() {
        BaseDateTime time = DateTime.now();
        Intrinsics.checkNotNullExpressionValue(time, "DateTime.now()");
        lastTimeoutStart = time.getMillis();
        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SessionTimeoutWorker.class)
                .setInitialDelay((long) 10000, TimeUnit.MILLISECONDS).addTag("TIMEOUT");
        WorkRequest build = requestBuilder.build();
        Intrinsics.checkNotNullExpressionValue(build, "OneTimeWorkRequestBuilde\u2026\n                .build()");
        OneTimeWorkRequest request = (OneTimeWorkRequest) build;

        workManager.cancelAllWorkByTag("TIMEOUT");
        workManager.enqueue(request);
    }

    @Override
    public void setPaused(boolean paused) {
        this.enabled = paused;
    }

    @Override
    public long getLastLap() {

        return lastTimeoutStart;
    }


    @Override
    public void clear() {
        workManager.cancelAllWorkByTag("TIMEOUT");
    }

    @Override
    public long getTotal() {
        return timeoutMillis;
    }
}
