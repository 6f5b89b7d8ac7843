/*
 * Checks that StringUtil.parseDate accepts day/month/year with slashes and the ISO year-month-day
 * form, and returns null for anything else.
 */
package nz.co.belretro.droidbusinessbanking.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void parseDateTakesSlashThenIsoForm() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time-of-day fields so the expected value is midnight; without it, the
        // current time would be carried over and equals would fail.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5);
        Date expected = calendar.getTime();
        // Read day first, so 05/03/2024 is 5 March.
        assertEquals(expected, StringUtil.parseDate("05/03/2024"));
        assertEquals(expected, StringUtil.parseDate("2024-03-05"));
        // Unsupported text and null both give null rather than an exception.
        assertNull(StringUtil.parseDate("5 March"));
        assertNull(StringUtil.parseDate(null));
    }
}
