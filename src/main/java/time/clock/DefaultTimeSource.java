/*
 * Answers time queries from the platform clocks: wall time from the system, boot-relative time
 * from SystemClock, and time formats from Android's user settings.
 */
package time.clock;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.core.DateUtil;

import java.text.DateFormat;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import time.clock.api.TimeSource;

/**
 * A basic implementation of a date-time and time source.
 */
public class DefaultTimeSource implements TimeSource
{
    @Override
    public long wallClockMillis()
    {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isAutoTimeEnabled()
    {
        return DateUtil.isNzTimeZone();
    }


    @Override
    public long elapsedRealtime()
    {
        return SystemClock.elapsedRealtime();
    }

    @NonNull
    @Override
    public DateFormat getTimeFormat(@NonNull Context context)
    {
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    @NonNull
    @Override
    public DateTime now()
    {
        // Refreshes Joda's process-wide default zone from the JVM default on every call, so a zone
        // change since the last call is reflected in the returned date-time and in other Joda
        // users.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));

        return new DateTime(DateTimeZone.getDefault());
    }
}
