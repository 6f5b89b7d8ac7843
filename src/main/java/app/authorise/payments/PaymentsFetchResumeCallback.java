/*
 * Bridges PaymentAuthorisationView.PaymentListCallback onto a coroutine continuation, producing
 * the same PaymentResponseData shape as the other resume callbacks. onError maps to a retryable
 * ErrorData and onFailure to a non-retryable one, each with an empty payment list. onSuccess
 * carries the payments with a null error. Only one method should fire per continuation, because a
 * continuation resumes once.
 */
package app.authorise.payments;

import java.util.List;

import kotlin.coroutines.Continuation;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import app.payments.authorisation.view.PaymentAuthorisationView;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentsFetchResumeCallback implements PaymentAuthorisationView.PaymentListCallback {

  public final Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation;

  public PaymentsFetchResumeCallback(Continuation<AuthorisePaymentListViewLogic.PaymentResponseData> continuation
  ) {
    this.continuation = continuation;
  }

  /**
   * Resumes with an empty list and an ErrorData flagged true.
   */
  @Override public void onError(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(java.util.Collections.emptyList(), new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,true)));
  }

  /**
   * Like onError except that the ErrorData flag is false.
   */
  @Override public void onFailure(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(java.util.Collections.emptyList(), new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,false)));
  }

  /**
   * Hands the list on unchanged, with a null error.
   */
  @Override public void onSuccess(List<BasePayment> payments) {
    Intrinsics.checkNotNullParameter(payments,"payments");
    continuation.resumeWith( new AuthorisePaymentListViewLogic.PaymentResponseData(payments, null) );
  }
}
