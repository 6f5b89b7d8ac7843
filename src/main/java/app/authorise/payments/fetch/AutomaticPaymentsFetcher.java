/*
 * Fetches automatic payments through AuthRequests, parses the JSON result with Gson into
 * AutomaticPaymentsDTO, and maps it to BasePayment objects for the listener. The constructor
 * refreshes the token, installs an empty-proxy listener and builds a single response callback.
 * fetchAutomaticPayments must register that callback before the login request starts. The listener
 * field is read when each response arrives, so setCallback or disconnect changes where results go.
 */
package app.authorise.payments.fetch;

import com.google.gson.Gson;

import app.authorise.payments.contract.AutomaticPaymentsDataSource;
import app.network.api.contract.AuthRequests;
import app.proxy.WeakProxies;
import ap.model.AutomaticPaymentMapper;
import ap.model.AutomaticPaymentsDTO;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import kotlin.jvm.internal.Intrinsics;

public final class AutomaticPaymentsFetcher implements AutomaticPaymentsDataSource {

  public final AuthRequests networkRequestProvider;
  public final AutomaticPaymentMapper mapper;

  /**
   * Unlike AuthorisePaymentsFetcher, setCallback stores null as given, so this can be null, and
   * the response handler checks for that.
   */
  public AutomaticPaymentsCallback listener;
  public final AuthRequests.AuthFailureCallback responseCallback;

  public AutomaticPaymentsFetcher(
      AuthRequests networkRequestProvider, AutomaticPaymentMapper mapper) {
    Intrinsics.checkNotNullParameter(networkRequestProvider, "networkRequestProvider");
    Intrinsics.checkNotNullParameter(mapper, "mapper");
    this.networkRequestProvider = networkRequestProvider;
    this.mapper = mapper;

    // Runs once per fetcher at construction, with the V3 token version, before any fetch is made.
    networkRequestProvider.refreshToken(AccessToken.AccessTokenVersion.V3);
    setCallback(WeakProxies.<AutomaticPaymentsCallback>newEmptyProxy(AutomaticPaymentsCallback.class));
    // One callback object is built here and reused for every fetch. Its onSuccess receives the
    // JSON body, maps it through AutomaticPaymentMapper and reports the result as loaded payments.
    responseCallback = new AuthRequests.AuthFailureCallback() {
      @Override
      public void onSuccess(String result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A new Gson instance parses every response, and the mapper turns the DTO into the payment
        // list.
        AutomaticPaymentsDTO aps = new Gson().fromJson(result, AutomaticPaymentsDTO.class);
        List<BasePayment> basePayments = mapper.toBasePayments(aps);
        if (listener != null) {
          listener.onPaymentsLoaded(basePayments);
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        if (listener != null) {
          listener.onFatalError(errorCode, errorMessage);
        }
      }
    };
  }

  @Override public void fetchAutomaticPayments() {
    // Registers before login so that the request's outcome has a receiver; the same callback
    // object is registered again on every fetch.
    networkRequestProvider.registerCallback(responseCallback);
    networkRequestProvider.login("AutomaticPaymentList", "/v1/automaticpayments");
  }

  @Override public void setCallback(AutomaticPaymentsCallback callback) {
    listener = callback;
  }

  /**
   * Replaces the listener with an empty proxy, so later responses no longer reach the previous
   * listener.
   */
  @Override public void disconnect() {
    setCallback(WeakProxies.<AutomaticPaymentsCallback>newEmptyProxy(AutomaticPaymentsCallback.class));
  }
}
