/*
 * Runs the coroutine body that sets up push notifications for the READY_FOR_AUTH type on the
 * shared AuthorisePaymentListViewLogic. It first calls subscribe on the logic's push provider. It
 * then takes the provider's SubscriptionDetails, sets its type, delivery point and criteria,
 * installs the logic's listener as the notification handler, and hands the details back through
 * setStatusListener. Every step goes through the same logic.pushNotificationSubscriptionProvider,
 * so the logic must have that provider set before this body runs.
 */
package app.authorise.payments;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import app.subscription.model.SubscriptionDetails;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A two-argument suspend lambda whose body has no suspension points, so it finishes in a single
 * invokeSuspend pass.
 */
@DebugMetadata(c = "nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic$notificationPromptPositiveButtonClicked$1", f = "AuthorisePaymentListViewLogic.kt", l = {}, m = "invokeSuspend")
public final class NotificationPromptContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

  public final AuthorisePaymentListViewLogic logic;

  // The arity of 2 passed to super matches Function2; the continuation given here is the
  // completion that receives the result.
  public NotificationPromptContinuation(AuthorisePaymentListViewLogic authorisePaymentListViewLogic,
      Continuation continuation) {
    super(2, continuation);
    this.logic = authorisePaymentListViewLogic;
  }

  // Returns a new instance bound to the same logic but with the supplied completion, so each
  // launch gets its own state; the first argument is ignored.
  @Override
  public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    return (Continuation) new NotificationPromptContinuation(this.logic, completion);
  }

  // Builds a fresh instance through create and runs it at once with Unit as the resume value.
  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((NotificationPromptContinuation) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // Rethrows if the coroutine was resumed with a failure, before any subscription call is made.
    ResultKt.throwOnFailure(obj);
    // The arguments true, "Prompt", the READY_FOR_AUTH subscription code, 0 and false are passed
    // as given; this call runs before the details object is fetched and changed.
    this.logic.pushNotificationSubscriptionProvider.subscribe(true,
        "Prompt",
        IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode(),
        0,
        false);
    SubscriptionDetails subscriptionDetails = this.logic.pushNotificationSubscriptionProvider.getStatusListener();
    // Throws if the provider returned null, so the field writes below never run on a null object.
    Intrinsics.checkNotNullExpressionValue(subscriptionDetails, "pushNotificationSubscrip\u2026ateEmptySubscriptionDTO()");
    // Uses the same READY_FOR_AUTH code as the subscribe call above, which keeps both calls on one
    // subscription type.
    subscriptionDetails.subscriptionTypeId = IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode();
    // Appends to the existing deliveryPoints collection rather than replacing it, so each run adds
    // another "pushNotification" entry if the provider hands back the same object.
    subscriptionDetails.deliveryPoints.add("pushNotification");
    subscriptionDetails.criteria = null;
    AuthorisePaymentListViewLogic viewLogic = this.logic;
    // The handler is installed before setStatusListener is called with the updated details.
    viewLogic.pushNotificationSubscriptionProvider.setNotificationHandler(
        viewLogic.pushNotificationSubscriptionListener);
    // The details object changed above is passed back to the same provider it came from.
    this.logic.pushNotificationSubscriptionProvider.setStatusListener(subscriptionDetails);
    return Unit.INSTANCE;
  }
}
