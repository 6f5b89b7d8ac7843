/*
 * Contract for computing which push notification types apply, along with a shortcut that tells
 * whether any do.
 */
package app.push.contract;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;

public interface SubscriptionSource {
  boolean hasSubscriptions();

  List<IPushNotificationSubscriptionProvider.NotificationType> getSubscriptions();
}
