/*
 * Static date helpers built on shared SimpleDateFormat instances and Joda-Time day arithmetic.
 * Several fields are aliases of one formatter object, and the synchronized methods lock
 * DateUtil.class itself. Day comparisons turn each Date into a Joda LocalDate in the default time
 * zone, so the time of day is ignored. formatWithPattern builds a new formatter on each call and
 * needs no lock.
 */
package app.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shared date formats and day arithmetic. The SimpleDateFormat fields are not thread safe: callers
 * on other threads lock DateUtil.class.
 */
public final class DateUtil {
    /** 05 Mar 2024 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * This is an alias and not a copy: formatting through it shares DATE_FORMAT's state and the
     * same locking rule.
     */
    public static final SimpleDateFormat displayFormat = DATE_FORMAT;
    public static final SimpleDateFormat displayDateFormat = DATE_FORMAT;
    public static final SimpleDateFormat shortDate = DATE_FORMAT;
    /** 05 Mar */
    public static final SimpleDateFormat DATE_FORMAT_SHORT = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    public static final SimpleDateFormat shortDateFormat = DATE_FORMAT_SHORT;
    /** 05-Mar-2024 */
    public static final SimpleDateFormat dayMonthDash = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
    /** 3:07 PM */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    public static final SimpleDateFormat timeAmPm = TIME_FORMAT;
    /** Tuesday, 5 March */
    public static final SimpleDateFormat currentYearDate = new SimpleDateFormat("EEEE, d MMMM", Locale.ENGLISH);
    /** Tuesday, 5 March 2024 */
    public static final SimpleDateFormat fullDate = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH);
    /** 2024-03-05 */
    public static final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = isoDate;
    /**
     * Joda formatters are immutable and thread safe, unlike the SimpleDateFormat fields, so this
     * one needs no lock.
     */
    public static final DateTimeFormatter jodaIsoDate = DateTimeFormat.forPattern("yyyy-MM-dd");
    /** 2024-03-05T15:07:00 */
    public static final SimpleDateFormat isoDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /** 2024-03-05T15:07:00+1300 */
    public static final SimpleDateFormat isoDateTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    private DateUtil() {
    }

    public static synchronized String formatDate(Date date) {
        return date == null ? "" : DATE_FORMAT.format(date);
    }

    /**
     * A null date gives null here, while formatDate gives an empty string, so callers of the two
     * must handle different empty results.
     */
    public static synchronized String formatIsoDate(Date date) {
        return date == null ? null : isoDate.format(date);
    }

    public static synchronized Date parseIsoDate(String text) throws ParseException {
        // SimpleDateFormat is lenient by default, so 2024-02-30 is accepted as 1 March 2024;
        // unreadable text throws ParseException and null text throws NullPointerException.
        return isoDate.parse(text);
    }

    public static String formatWithPattern(Date date, String pattern) {
        // A fresh formatter is built on every call, so no lock is needed. A null date throws,
        // which formatWeekdayDate passes on, while formatWeekdayDayMonth returns null before
        // reaching this.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Tuesday 5 March; null for no date, as its callers read it. */
    public static String formatWeekdayDayMonth(Date date) {
        return date == null ? null : formatWithPattern(date, "EEEE d MMMM");
    }

    /** Tuesday 5 March 2024 */
    public static String formatWeekdayDate(Date date) {
        return formatWithPattern(date, "EEEE d MMMM yyyy");
    }

    /**
     * The framework's "Today" when date falls on the day of today, else formatDate(date).
     */
    public static String formatRelativeDate(Context context, Date date, Date today) {
        if (isSameDay(date, today)) {
            // Passing date as both the time and the reference gives a zero span, which at day
            // resolution yields the framework's word for today. A null date or a null today skips
            // this branch, and a null date then formats as an empty string.
            return DateUtils.getRelativeTimeSpanString(date.getTime(), date.getTime(), DateUtils.DAY_IN_MILLIS).toString();
        }
        return formatDate(date);
    }

    /**
     * -1, 0 or 1 as the calendar day of first is before, the same as or after that of second.
     */
    public static int compareDays(Date first, Date second) {
        // signum folds compareTo's result into -1, 0 or 1, and a null Date throws inside
        // fromDateFields; 5 March 23:59 against 5 March 00:01 gives 0.
        return Integer.signum(LocalDate.fromDateFields(first).compareTo(LocalDate.fromDateFields(second)));
    }

    public static int compareToToday(Date date) {
        // Today is read from the device clock on every call and turned into a calendar day in the
        // default time zone.
        return compareDays(date, Calendar.getInstance().getTime());
    }

    public static boolean isSameDay(Date first, Date second) {
        // A null on either side gives false instead of the exception compareDays would throw.
        return first != null && second != null && compareDays(first, second) == 0;
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /** Whole days from first to second, negative when second is earlier. */
    public static int daysBetween(Date first, Date second) {
        // This counts calendar days, not 24-hour spans: 5 March 23:00 to 6 March 01:00 gives 1,
        // and the reverse order gives -1.
        return Days.daysBetween(LocalDate.fromDateFields(first), LocalDate.fromDateFields(second)).getDays();
    }

    /** True when the device is set to New Zealand time. */
    public static boolean isNzTimeZone() {
        String id = TimeZone.getDefault().getID();
        // Only these two zone ids match; any other zone id, even one with the same offset, gives
        // false.
        return "Pacific/Auckland".equals(id) || "NZ".equals(id);
    }
}
