/*
 * Loads the items of one bulk payment and passes them to the PaymentListener held in target.
 * showPayment accepts only a DisplayablePayment, builds the items URL from it and calls the
 * service. processPaymentItemsResponse parses the JSON reply with Gson, and each failure path ends
 * in target.onFailure with a code and message.
 */
package app.payments.authorisation.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.core.DebugLog;
import app.network.api.contract.ApiService;
import app.payments.model3.PaymentListResponse;
import app.payments.model4.DisplayablePayment;
import app.payments.ui.contract.PaymentDetailsView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import analytics.tracking.LogSink;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class BulkPaymentItemsPresenter extends ServiceProxy<PaymentDetailsView.PaymentListener>
    implements PaymentDetailsView {

  public final @NonNull Context context;
  public final ApiService paymentService;
  public final LogSink analytics;

  public BulkPaymentItemsPresenter(@NonNull Context context,
      @NonNull ApiService paymentService,
      @NonNull LogSink analytics) {

    super(PaymentDetailsView.PaymentListener.class);
    this.context = context;
    this.paymentService = paymentService;
    this.analytics = analytics;
  }

  @Override
  public void setListener(@Nullable PaymentDetailsView.PaymentListener listener) {
    // Replaces target with what WeakProxies.wrap builds around the listener, so later callbacks go
    // through that wrapper; a null listener is accepted.
    target = WeakProxies.wrap(listener, targetClass);
  }

  @Override
  public void showPayment(@NonNull BasePayment payment) {
    if (payment instanceof DisplayablePayment) {
      DisplayablePayment displayablePayment = (DisplayablePayment) payment;
      // Asks for at most 1000 items from offset 0; e.g. memo2 "P1" gives
      // /api/payments/P1/items?start=0&limit=1000.
      String url =
          new StringBuilder("/api/payments/").append(displayablePayment.memo2).append("/items")
              .append("?")
              .append("start=0")
              .append("&")
              .append("limit=").append(1000).toString();
      // memo goes to requestOtp as the third argument, alongside the URL.
      paymentService.requestOtp("PaymentsItems", url, displayablePayment.memo, new ApiService.ApiResponseCallback() {
        @Override
        public void onSuccess(@Nullable String responseJson) {
          processPaymentItemsResponse(responseJson);
        }

        @Override
        public void onFailure(int statusCode, @Nullable String message) {
          target.onFailure(statusCode, message==null?"":message);
        }

        @Override
        public void onWarning(int statusCode, @Nullable String message) {
          target.onWarning(statusCode, message==null?"":message);
        }
      });
    } else {
      // Any other BasePayment subtype is logged with its nickname and reported as failure code -2
      // with the generic fatal error text.
      UiUtils.logFormattedMessage(analytics,
          "BusinessBulkPaymentItemListProvider",
          String.format(Locale.ENGLISH,
              "The payment object for id=%s is an unexpected type.",
              payment.nickname)
      );

      target.onFailure(-2, context.getString(R.string.Error_GenericFatal));
    }
  }

  private void processPaymentItemsResponse(@Nullable String responseJson) {
    Gson gson = new GsonBuilder().create();
    try {
      PaymentListResponse response = gson.fromJson(responseJson, PaymentListResponse.class);
      // Gson returns null for a null or empty body; this is reported as failure code 3, so the
      // listener never receives a null list from here.
      if (response == null) {
        target.onFailure(3, context.getString(R.string.general_fatal_error));
        return;
      }
      target.onPaymentsLoaded(response.paymentItems);
    } catch (JsonSyntaxException err) {
      DebugLog.logThrowable(err);
      target.onFailure(3, context.getString(R.string.general_fatal_error));
    }
  }
}
