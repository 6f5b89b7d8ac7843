/*
 * Gson deserializer that turns a JSON string holding an ISO date-time into a Joda LocalDateTime,
 * shared through one static instance.
 */
package nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class DateTimeStampDeserializer implements JsonDeserializer<LocalDateTime> {

  /**
   * This is the only instance, because the constructor is private; register it with a GsonBuilder
   * for LocalDateTime.
   */
  public static final DateTimeStampDeserializer instance = new DateTimeStampDeserializer();

  private DateTimeStampDeserializer() {}

  @Override public LocalDateTime deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) {
    // Kotlin-style checks that throw at once, naming the parameter, if Gson ever passes null.
    Intrinsics.checkNotNullParameter(json, "json");
    Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
    Intrinsics.checkNotNullParameter(context, "context");

    // The dateTime() parser expects the full yyyy-MM-dd'T'HH:mm:ss.SSSZZ form. parseLocalDateTime
    // keeps the fields as written and drops the offset. Text that does not match makes Joda throw
    // IllegalArgumentException.
    DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTime();
    LocalDateTime dateTime = dateTimeFormatter.parseLocalDateTime(json.getAsString());
    Intrinsics.checkNotNullExpressionValue(dateTime, "dateTime");
    //noinspection ConstantConditions
    return dateTime;
  }
}
