package app.scheduler.impl;

import android.os.Handler;
import android.os.Looper;

import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posts callbacks to a Handler on the main looper, so they always run on the main thread after the
 * delay. Each post wraps the callback in a new CallbackRunnable, which is the only handle cancel
 * accepts. Cancelling removes that runnable if it is still pending and has no effect once it has
 * run.
 */
public final class HandlerScheduler implements DelayedScheduler {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Runnable postDelayed(DelayedCallback delayedCallback, int delayMillis) {
        // Fails fast on a null callback instead of when the post fires.
        Intrinsics.checkNotNullParameter(delayedCallback, "delayedCallback");
        Runnable runnable = new CallbackRunnable(delayedCallback);
        handler.postDelayed(runnable, delayMillis);
        return runnable;
    }

    @Override
    public void cancel(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        handler.removeCallbacks(runnable);
    }

}
