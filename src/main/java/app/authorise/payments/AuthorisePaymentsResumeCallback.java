/*
 * Adapts the callback-style AuthorisePaymentsDataSource to a suspended coroutine by resuming a
 * stored continuation with a PaymentResponseData. The load callback carries the payments and no
 * error. Each error callback carries an empty list with an ErrorData whose flag is true on the
 * retryable path and false on the fatal path. A continuation may be resumed only once, so only one
 * of these methods should be called per fetch.
 */
package app.authorise.payments;

import java.util.List;

import kotlin.coroutines.Continuation;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import kotlin.jvm.internal.Intrinsics;

public final class AuthorisePaymentsResumeCallback
    implements AuthorisePaymentsDataSource.AuthorisePaymentsCallback {

  public final Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation;

  public AuthorisePaymentsResumeCallback(
      Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation) {
    this.continuation = continuation;
  }

  /**
   * Resumes with no payments and an ErrorData flagged true, which separates this path from
   * onFatalError.
   */
  @Override public void onRetryableError(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(java.util.Collections.emptyList(), new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,true)));
  }

  /**
   * Same shape as the retryable path except that the ErrorData flag is false.
   */
  @Override public void onFatalError(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(java.util.Collections.emptyList(), new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,false)));

  }

  /**
   * Passes the loaded list through as given, with a null error, so a successful result is
   * recognised by its error field being null.
   */
  @Override public void onPaymentsLoaded(List<BasePayment> payments) {
    Intrinsics.checkNotNullParameter(payments,"payments");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(payments, null) );
  }
}
