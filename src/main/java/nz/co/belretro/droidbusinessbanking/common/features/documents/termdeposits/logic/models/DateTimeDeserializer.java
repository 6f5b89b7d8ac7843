/*
 * Gson deserializer that parses a date-only JSON string with DateUtil.jodaIsoDate and returns a
 * Joda DateTime at the start of that day in the default time zone. It holds no state, so the
 * single INSTANCE is shared.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.termdeposits.logic.models;

import app.core.DateUtil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class DateTimeDeserializer implements JsonDeserializer<DateTime> {
    public static final DateTimeDeserializer INSTANCE = new DateTimeDeserializer();

    private DateTimeDeserializer() {}

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A non-string element, or text that does not match the format, throws, and the exception
        // reaches the caller.
        LocalDate localDate = LocalDate.parse(json.getAsString(), DateUtil.jodaIsoDate);
        DateTime dateTimeAtStartOfDay = localDate.toDateTimeAtStartOfDay();
        return dateTimeAtStartOfDay;
    }
}
