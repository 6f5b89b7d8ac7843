/*
 * Parses single-day ranges into open and close times, then checks which closed message is chosen
 * on an evening after closing.
 */
package app.contact.hours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbusinessbanking.R;

/** Contact centre hours: the "HH:mm:ss - HH:mm:ss" ranges and the closed message naming the next open day. */
@RunWith(RobolectricTestRunner.class)
public class OpeningHoursTest {

    @Test
    public void rangeParsesToTimesAndOpeningLabelOnlyWhenBothEndsParse() {
        // Both ends parse as HH:mm:ss, and the label is the opening time as hour, minutes and AM
        // or PM with no leading zero.
        DayHours day = new DayHours("09:00:00 - 17:30:00");
        assertEquals(new LocalTime(9, 0), day.openTime);
        assertEquals(new LocalTime(17, 30), day.closeTime);
        assertEquals("9:00AM", day.label);
        // A valid opening with an unreadable close leaves openTime and label null, so a range
        // parses all or nothing.
        DayHours halfBad = new DayHours("09:00:00 - late");
        assertNull(halfBad.openTime);
        assertNull(halfBad.label);
        assertNull(new DayHours(" ").openTime);
    }

    @Test
    public void closedMessageNamesTomorrowALaterDayOrNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // Day numbers follow Joda's Monday-is-1 scheme, so this Friday is day 5 and the next day,
        // Saturday, is day 6.
        DateTime friday = new DateTime(2026, 12, 11, 20, 0);
        OpeningHours hours = new OpeningHours();
        hours.setDayHours(6, "10:00:00 - 14:00:00");
        assertEquals(context.getString(R.string.ContactUs_ClosedMessageTomorrow, "10:00AM"), hours.getClosedMessage(context, friday));

        OpeningHours weekdays = new OpeningHours();
        // With no hours for Saturday or Sunday the search carries on to Monday, which the
        // future-day message names.
        weekdays.setDayHours(5, "08:00:00 - 18:00:00");
        weekdays.setDayHours(1, "08:00:00 - 18:00:00");
        assertEquals(context.getString(R.string.ContactUs_ClosedMessageFuture, "8:00AM", "Monday"), weekdays.getClosedMessage(context, friday));

        OpeningHours never = new OpeningHours();
        never.setDayHours(5, "08:00:00 - 18:00:00");
        never.setDayHours(6, "closed");
        // When no later day has hours that parse, the message is an empty string rather than a
        // null.
        assertEquals("", never.getClosedMessage(context, friday));
    }
}
