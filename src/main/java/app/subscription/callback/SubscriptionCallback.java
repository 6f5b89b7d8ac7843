/*
 * Receives the results of subscription calls: a listed SubscriptionList, an updated
 * SubscriptionBundle, or an error message on failure.
 */
package app.subscription.callback;

import androidx.annotation.NonNull;

import app.push.subscription.SubscriptionBundle;
import app.subscription.model.SubscriptionList;

public interface SubscriptionCallback {
  void onSubscriptionListed(@NonNull SubscriptionList subscriptionList);

  void onSubscriptionUpdated(@NonNull SubscriptionBundle subscriptionBundle);

  void onError(@NonNull String message);
}
