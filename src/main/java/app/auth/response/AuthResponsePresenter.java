/*
 * Presenter that hands an AuthRequestDto to a PaymentDetailsFetcher and turns the fetcher's
 * callbacks into an ApiResult outcome. onResponse registers this object as the fetcher's callback
 * before passing on the DTO. onResult then succeeds with an AuthResult wrapping the boolean, and
 * onFailure fails with the error code and message.
 */
package app.auth.response;

import app.banking.server.query.ApiResult;
import app.data.ListenableSource;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.payments.detail.PaymentDetailsFetcher;
import kotlin.jvm.internal.Intrinsics;

public final class AuthResponsePresenter extends ApiResult<AuthResponseView.AuthResult, Void> implements AuthResponseView, ListenableSource.Callback<Boolean> {
  public final PaymentDetailsFetcher authenticationResponseProvider;

  public AuthResponsePresenter(PaymentDetailsFetcher paymentDetailsFetcher) {
    super();
    Intrinsics.checkNotNullParameter(paymentDetailsFetcher, "authenticationResponseProvider");
    this.authenticationResponseProvider = paymentDetailsFetcher;
  }

  @Override
  public void onResult(Boolean o) {
    // Unboxing a null Boolean here would throw NullPointerException before succeed is reached.
    boolean result = o;
    succeed(new AuthResponseView.AuthResult(result));
  }

  @Override
  public void onFailure(int i, String str) {
    Intrinsics.checkNotNullParameter(str, "errorMessage");
    fail(i, str, null);
  }

  @Override
  public void onResponse(AuthRequestDto authRequestDto) {
    Intrinsics.checkNotNullParameter(authRequestDto, "response");
    // Subscribing before setPaymentDetails means a result the fetcher reports during that call
    // still reaches onResult or onFailure.
    authenticationResponseProvider.subscribe(this);
    markHandled();
    authenticationResponseProvider.setPaymentDetails(authRequestDto);
  }
}
