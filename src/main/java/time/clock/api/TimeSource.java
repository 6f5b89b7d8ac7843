package time.clock.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.text.DateFormat;

import org.joda.time.DateTime;

/**
 * The wall clock can jump when the device time is changed; elapsedRealtime cannot.
 */
public interface TimeSource {

    /**
     * Returns milliseconds since start of the epoch (i.e. Jan 1 1970).
     * @see System#currentTimeMillis()
     */
    long wallClockMillis();

    boolean isAutoTimeEnabled();

    /**
     * Returns milliseconds since boot, including time spent in sleep.
     * @see android.os.SystemClock#elapsedRealtime()
     */
    long elapsedRealtime();

    @NonNull
    DateFormat getTimeFormat(@NonNull Context context);

    /**
     * The current date-time in the default time zone.
     */
    @NonNull
    DateTime now();
}
