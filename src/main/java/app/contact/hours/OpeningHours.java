/*
 * Holds a contact location's details and a map from weekday number to that day's parsed hours.
 * setDayHours fills the map, and getClosedMessage walks forward from a given date to describe when
 * the location next opens. Lookups use Joda's getDayOfWeek, 1 for Monday through 7 for Sunday, so
 * setDayHours must be called with the same numbering.
 */
package app.contact.hours;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.DateTime;

public class OpeningHours
{
    public String name;

    public String address;

    public String phone;

    public String email;

    public String notes;

    public String website;

    public final Map<Integer, DayHours> dailyHours = new HashMap<>();

    /**
     * Looks at the following six days for the first one with opening hours and describes when it
     * opens, or returns an empty string if none has any.
     */
    public String getClosedMessage(@NonNull Context context, @NonNull DateTime today)
    {
        // Checks today plus one through today plus six; today itself and the same weekday a week
        // later are never looked at.
        for (int i = 0; i < 6; i++)
        {
            DateTime tomorrow = today.plusDays(1);
            String name, openHours;
            DayHours dayHours = dailyHours.get(tomorrow.getDayOfWeek());
            // A null label counts as blank, so a day whose hours failed to parse is skipped.
            // Example: today is Friday, Saturday and Sunday have no label, and Monday has
            // "9:00AM", so i is 2 and the future message is used.
            if (dayHours != null && StringUtil.isNotBlank(openHours = (name = dayHours.label) == null ? "" : name))
            {
                // The first day checked uses the tomorrow message with only the time. Later days
                // use the future message, which also gets the weekday name in the default locale.
                return i == 0
                        ? context.getString(R.string.ContactUs_ClosedMessageTomorrow, openHours)
                        : context.getString(R.string.ContactUs_ClosedMessageFuture,
                        openHours, tomorrow.dayOfWeek().getAsText());
            }
            today = tomorrow;
        }
        return "";
    }

    public void setDayHours(int dayOfWeek, @Nullable String hours)
    {
        // Replaces any earlier entry for that day. Blank or bad hours still store a DayHours, but
        // it has a null label.
        dailyHours.put(dayOfWeek, new DayHours(hours));
    }
}
