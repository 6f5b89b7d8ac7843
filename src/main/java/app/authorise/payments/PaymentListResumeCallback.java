/*
 * Resumes a coroutine continuation from the AutomaticPaymentsDataSource callback. Loaded payments
 * are passed with a null error. The only error path sends an empty list with an ErrorData flagged
 * false, because this callback type has no retryable case.
 */
package app.authorise.payments;

import java.util.List;

import kotlin.coroutines.Continuation;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import app.authorise.payments.contract.AutomaticPaymentsDataSource;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentListResumeCallback implements AutomaticPaymentsDataSource.AutomaticPaymentsCallback {

  public final Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation;

  public PaymentListResumeCallback( Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation) {
    this.continuation = continuation;
  }

  /**
   * Resumes with an empty list and a non-retryable ErrorData.
   */
  @Override public void onFatalError(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(java.util.Collections.emptyList(), new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,false)));
  }

  /**
   * The wildcard list is passed into PaymentResponseData unchanged, together with a null error.
   */
  @Override public void onPaymentsLoaded(List<? extends BasePayment> payments) {
    Intrinsics.checkNotNullParameter(payments,"payments");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(payments, null) );
  }
}
