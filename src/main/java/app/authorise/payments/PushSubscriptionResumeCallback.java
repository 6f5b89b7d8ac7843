/*
 * Turns push-notification subscription callbacks into a single resumption of a continuation
 * holding PushNotificationSubscriptionResponseData. A loaded SubscriptionBundle is passed with a
 * null error. Registration failure yields a null bundle and an ErrorData flagged true. Update
 * failure yields a null bundle and an ErrorData flagged false. Callers should tell success from
 * failure by checking which of the two fields is null.
 */
package app.authorise.payments;

import kotlin.coroutines.Continuation;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import app.push.subscription.SubscriptionBundle;
import kotlin.jvm.internal.Intrinsics;

public final class PushSubscriptionResumeCallback
    implements IPushNotificationSubscriptionProvider.NotificationHandler {

  public final Continuation<AuthorisePaymentListViewLogic.PushNotificationSubscriptionResponseData> continuation;

  public PushSubscriptionResumeCallback(
      Continuation<AuthorisePaymentListViewLogic.PushNotificationSubscriptionResponseData> continuation) {
    this.continuation = continuation;
  }

  /**
   * Resumes with no bundle and an ErrorData whose flag is true.
   */
  @Override public void onRegistrationFailed(int errorCode, String errorMessage) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    continuation.resumeWith(new AuthorisePaymentListViewLogic.PushNotificationSubscriptionResponseData(null, new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,true)) );
  }

  @Override
  public void onUpdateFailed(int errorCode, String errorMessage, String subscriptionType) {
    Intrinsics.checkNotNullParameter(errorMessage,"errorMessage");
    Intrinsics.checkNotNullParameter(subscriptionType,"subscriptionType");
    continuation.resumeWith(new AuthorisePaymentListViewLogic.PushNotificationSubscriptionResponseData(null, new AuthorisePaymentListViewLogic.ErrorData(errorCode,errorMessage,false)) );
  }

  /**
   * The bundle is passed through unchanged, with a null error.
   */
  @Override public void onSubscriptionsLoaded( SubscriptionBundle result) {
    Intrinsics.checkNotNullParameter(result,"result");
    continuation.resumeWith(new AuthorisePaymentListViewLogic.PushNotificationSubscriptionResponseData(result, null) );
  }
}
