package nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model;

import java.lang.reflect.Type;

import m.e.d.JsonDeserializationContext;
import m.e.d.JsonDeserializer;
import m.e.d.JsonElement;

import p.r.c.Intrinsics;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * JSON deserializer that turns an ISO date-time string into a Joda LocalDateTime. It holds no
 * state, so the single shared instance serves every caller.
 */
public final class DateTimeStampDeserializer implements JsonDeserializer<LocalDateTime> {

  public static final DateTimeStampDeserializer instance = new DateTimeStampDeserializer();

  /**
   * Private so that the shared instance is the only one.
   */
  private DateTimeStampDeserializer() {}

  @Override public LocalDateTime deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) {
    Intrinsics.e(json, "json");
    Intrinsics.e(typeOfT, "typeOfT");
    Intrinsics.e(context, "context");

    DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTime();
    // Text that does not match the full ISO date-time format throws. Any zone offset in the text
    // is dropped and the local fields are kept.
    LocalDateTime dateTime = dateTimeFormatter.parseLocalDateTime(json.getAsString());
    Intrinsics.d(dateTime, "dateTime");
    //noinspection ConstantConditions
    return dateTime;
  }
}
