/*
 * Handles the failed/overdue payment switch on the notification settings screen. A toggle made
 * while the shared presenter flag shows a request in flight is reverted. Otherwise the flag is
 * set, the provider's subscribe is called, and the switch is handled in one of two ways: turning
 * it on sets up a subscription for the whole type through the provider's status listener, and
 * turning it off unsubscribes the cached subscription by its id. All state lives on the presenter,
 * which the money-in and ready-for-auth listeners also use, so one pending request blocks all
 * three switches.
 */
package app.navmenu.logic;

import app.subscription.model.SubscriptionDetails;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import ui.cell.toggle.CheckedListener;

/**
 * Class to house logic for {@link IPushNotificationSubscriptionProvider.NotificationType#FAILED_OVERDUE_PAYMENT} switch.
 */

public class FailedPaymentToggleListener implements CheckedListener {

  /**
   * Shared presenter that supplies the pending flag, the subscription provider, the cached
   * subscriptions, the logger and the UI target.
   */
  public final NotificationSettingsPresenter presenter;

  /**
   * Creates this listener
   * @param presenter this will be the presenter.
   */
  public FailedPaymentToggleListener(NotificationSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCheckedChanged(boolean isChecked) {
    if (presenter.requestPending) {
      // a request is already in progress - revert the switch
      NotificationSettingsPresenter.resetOverdueSwitch(presenter, isChecked);
    } else {
      // Set before any call so that a second toggle arriving during this request is reverted.
      // Nothing in this method clears it, including the branches that only log.
      presenter.requestPending = true;
      final IPushNotificationSubscriptionProvider subscriptionProvider = presenter.pushSubscriptionProvider;

      // Called for every accepted toggle, before the null checks below, so it runs even when those
      // branches only log and stop.
      subscriptionProvider.subscribe(isChecked, "Settings", IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode(), 0, false);

      if (null == presenter.subscriptions) {
        presenter.logger.log("Notifications: NULL existing subscriptions - cannot toggle state");
      } else {
        if (isChecked) {
          // inform UI
          presenter.target.showMessage(presenter.context.getString(R.string.Notification_SettingsUpdating));
          // setup the listener for a new subscription
          final SubscriptionDetails details = subscriptionProvider.getStatusListener();
          details.subscriptionTypeId = IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode();
          details.deliveryPoints.add("pushNotification");
          // A null criteria leaves this subscription without an account filter, unlike the
          // per-account money-in subscriptions.
          details.criteria = null;
          subscriptionProvider.setStatusListener(details);
        } else if (null == presenter.pendingOverdueSubscription) {
          presenter.logger.log("Notifications: NULL existing FAILED_PAYMENT subscription - cannot toggle state");
        } else {
          // inform UI
          presenter.target.showMessage(presenter.context.getString(R.string.Notification_SettingsUpdating));
          // Turning the switch off needs the id of the subscription cached on the presenter;
          // without it, the branch above only logs.
          subscriptionProvider.unsubscribe(presenter.pendingOverdueSubscription.id, IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode());
        }
      }
    }
  }
}
