/*
 * Handles the two buttons of the push notification prompt on the authorise payment list, working
 * through the fragment's view logic. Decline tracks the choice and subscribes with false for the
 * ready-for-auth subscription code. Accept dismisses the prompt, tracks the choice, clears the UI
 * state transition, turns loading on and launches NotificationPromptContinuation in the logic's
 * coroutine scope.
 */
package app.payments.authorise.list.ui;

import app.authorise.payments.NotificationPromptContinuation;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

public final class AuthorisePushDialogListener extends SGMaterialAlertDialogFragment.DialogCallback {

    public final AuthorisePaymentListFragment owner;

    public AuthorisePushDialogListener(AuthorisePaymentListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {
        AuthorisePaymentListViewLogic logic = this.owner.logic;
        logic.getAnalyticsProvider().trackAction("AuthorisePushNotification", "Decline");
        logic.pushNotificationSubscriptionProvider.subscribe(false, "Prompt", IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode(), 0, false);
    }

    @Override
    public void onPositive() {
        // Only the accept path dismisses the prompt explicitly.
        this.owner.getPrompt().dismiss();
        AuthorisePaymentListViewLogic logic = this.owner.logic;
        logic.getAnalyticsProvider().trackAction("AuthorisePushNotification", "Accept");
        logic.getUiStateTransition().setValue(null);
        // Loading is switched on before the launch, and nothing in this listener switches it off
        // again.
        logic.listState.isLoading.set(true);
        BuildersKt.launch(logic.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotificationPromptContinuation(logic, null));
    }
}
