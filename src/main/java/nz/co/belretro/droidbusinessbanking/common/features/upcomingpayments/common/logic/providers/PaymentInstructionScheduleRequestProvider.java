/*
 * Fetches the payment dates that fall in a date range at a given frequency, and reports them to a
 * stream listener. showDateRange builds the query URL and calls ApiService.loadAccounts. Its
 * callback parses the body with a Gson that reads ISO strings as Joda LocalDate, and puts the
 * resulting list into a ScheduledPaymentsBase bundle delivered through target.onItem. Warnings and
 * failures go straight on to target. A null or unparsable body becomes error 7 with the generic
 * error text. Every callback uses target, which attachListener sets, so attach a listener before
 * requesting.
 */
package nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.logic.providers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.StreamSource.StreamListener;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduled.model.ScheduledPaymentsBase;
import app.payments.scheduled.view.PaymentDateRangeView;
import app.core.BundleWrapper;
import app.core.DateUtil;
import app.style.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.R;

import org.joda.time.LocalDate;

public class PaymentInstructionScheduleRequestProvider //
    extends ServiceProxy<StreamListener> //
    implements PaymentDateRangeView {

  public final ApiService scheduleService;
  @NonNull public final Context context;

  public PaymentInstructionScheduleRequestProvider(@NonNull Context context,
      @NonNull ApiService apiService) {
    super(StreamListener.class);
    this.context = context;

    this.scheduleService = apiService;
  }

  /**
   * Replaces target with a proxy that WeakProxies builds around the listener; every result,
   * warning and error below goes through it.
   */
  @Override public void attachListener(StreamListener listener) {
    target = WeakProxies.newProxy(listener, targetClass);
  }

  @Override public void showDateRange( //
      @NonNull LocalDate from, //
      @NonNull LocalDate to, //
      @NonNull String frequency) {

    // The positional specifiers fill in from, to and frequency in that order. Each date passes
    // through java.util.Date before DateUtil formats it. The frequency is inserted exactly as
    // given.
    String request = String.format(
        "/api/payment-instructions/payment-schedule?from=%1$s&to=%2$s&frequency=%3$s",
        DateUtil.formatIsoDate(from.toDate()), DateUtil.formatIsoDate(to.toDate()), frequency);

    // The first argument is the tag that the error log below also uses.
    scheduleService.loadAccounts("PaymentInstructionSchedule", request,
        new ApiService.ApiResponseCallback() {

          @Override public void onSuccess(@Nullable String value) {

            GsonBuilder builder = new GsonBuilder();
            // Gson has no built-in Joda support, so LocalDate fields are read by taking the JSON
            // string and passing it to LocalDate.parse, which expects ISO yyyy-MM-dd.
            builder.registerTypeAdapter(LocalDate.class, new JsonDeserializer<LocalDate>() {
              @Override
              public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                return parseDate(json);
              }

              public LocalDate parseDate(JsonElement json) {
                String date = json.getAsString();
                return LocalDate.parse(date);
              }
            });

            BundleWrapper scheduledPaymentsBase = new ScheduledPaymentsBase();

            try {
              // Gson returns null for a null body, which skips the if and falls through to the
              // generic error. Malformed JSON throws JsonSyntaxException, a JsonParseException
              // that is caught, logged and then also ends in the generic error.
              PaymentScheduleResponse response = builder.create()
                  .fromJson(value, PaymentScheduleResponse.class);
              if (response != null) {
                ArrayList<LocalDate> paymentScheduleResponse = response.paymentSchedule;

                // The list is stored even if the JSON left out paymentSchedule, in which case it
                // is null. Whoever reads it must use the same "PSBW_SK" key.
                scheduledPaymentsBase.bundle.putSerializable("PSBW_SK",
                    paymentScheduleResponse);
                target.onItem(scheduledPaymentsBase);
                // Returning here keeps a successful parse from also reaching the generic error
                // below.
                return;
              }
            } catch (JsonParseException e) {
              UiUtils.logError("PaymentInstructionSchedule", e.getMessage());
            }

            // empty or unparsable response
            target.onError(7, context.getString(R.string.error_generic));
          }

          @Override public void onWarning(int errorCode, @Nullable String errorMessage) {
            target.onWarning(errorCode, errorMessage);
          }

          @Override public void onFailure(int errorCode, @Nullable String errorMessage) {
            target.onError(errorCode, errorMessage);
          }
        });
  }

  /**
   * Shape Gson fills: a JSON object whose paymentSchedule is an array of ISO date strings.
   */
  public class PaymentScheduleResponse {
    @SerializedName("paymentSchedule") public ArrayList<LocalDate> paymentSchedule;

  }
}
