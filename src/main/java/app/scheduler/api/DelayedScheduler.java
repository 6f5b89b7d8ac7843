/*
 * Schedules callbacks after a delay; the returned Runnable is the handle to pass to cancel.
 */
package app.scheduler.api;

import androidx.annotation.NonNull;

public interface DelayedScheduler {
    @NonNull Runnable postDelayed(@NonNull DelayedCallback callback, int delayInMillis);
    void cancel(@NonNull Runnable runnable);

    /** The same as postDelayed. */
    @NonNull
    default Runnable schedule(@NonNull DelayedCallback callback, int delayInMillis) {
        return postDelayed(callback, delayInMillis);
    }
}
