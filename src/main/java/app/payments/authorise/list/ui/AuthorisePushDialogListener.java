package app.payments.authorise.list.ui;

import app.authorise.payments.NotificationPromptContinuation;

import m.j.d_2;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

public final class AuthorisePushDialogListener extends SGMaterialAlertDialogFragment.DialogCallback {

    public final AuthorisePaymentListFragment.PromptState owner;

    public AuthorisePushDialogListener(AuthorisePaymentListFragment.PromptState owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {
        AuthorisePaymentListViewLogic logic = this.owner.logic;
        logic.analytics.trackAction("AuthorisePushNotification", "Decline");
        logic.pushSubscriptionProvider.updateSubscription(false, "Prompt", IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getCode(), 0, false);
    }

    @Override
    public void onPositive() {
        // The prompt is dismissed before any state changes. The refresh indicator turned on below
        // is turned off by AuthorisePaymentListAnimationListener when its animation ends.
        this.owner.prompt.controller.dismiss();
        AuthorisePaymentListViewLogic logic = this.owner.logic;
        logic.analytics.trackAction("AuthorisePushNotification", "Accept");
        logic.uiState.setValue(null);
        logic.listViewState.refreshVisible.set(true);
        d_2.y(logic.coroutineScope, null, null, new NotificationPromptContinuation(logic, null), 3, null);
    }
}
