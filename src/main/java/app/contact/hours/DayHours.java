/*
 * Parses one day's range, such as "09:00:00 - 17:00:00", into open and close times and a display
 * label for the opening time. Input that is blank, or that does not split into exactly two
 * parseable times, leaves all three fields null.
 */
package app.contact.hours;

import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DayHours
{

    /**
     * Seconds are required, so a half written as "09:00" fails to parse and the day ends up with
     * no times.
     */
    public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("HH:mm:ss");
    /**
     * Builds the label: an opening time of 09:00 becomes "9:00AM" in an English locale.
     */
    public static final DateTimeFormatter DISPLAY_FORMATTER = DateTimeFormat.forPattern("h:mma");

    public LocalTime openTime;
    public LocalTime closeTime;
    public String label;

    public DayHours(@Nullable String hours)
    {
        if (!StringUtil.isBlank(hours))
        {
            summary:
            {
                // The separator includes the spaces, so "09:00:00-17:00:00" splits into one
                // element and no times are set.
                String[] openClose = hours.split(" - ");
                if (openClose.length == 2)
                {
                    // This flag turns true only after both times and the label are assigned, so a
                    // bad close time still reaches the reset below even though openTime was
                    // already set.
                    boolean ok = false;
                    try
                    {
                        openTime = LocalTime.parse(openClose[0].trim(), TIME_FORMATTER);
                        closeTime = LocalTime.parse(openClose[1].trim(), TIME_FORMATTER);
                        label = openTime.toString(DISPLAY_FORMATTER);
                        ok = true;
                    }
                    catch (Exception ignored) {}
                    if (ok)
                    {
                        break summary;
                    }
                }
                // an unparseable range leaves both times unset
                openTime = closeTime = null;
            }
        }
    }
}
