/*
 * Keeps an in-memory SubscriptionList for PushSubscriptionProvider: a listed result replaces it, a
 * successful subscribe appends to it, and onError removes the entry whose id matches.
 */
package app.push.subscription;

import androidx.annotation.NonNull;

import java.util.Iterator;

import app.subscription.callback.SubscriptionCallback;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;

public class SubscriptionStore implements SubscriptionCallback {
    public SubscriptionList subscriptionList = new SubscriptionList();

    @Override
    public void onError(@NonNull String subscriptionId) {
        Iterator<SubscriptionRequest.Subscription> subscriptionMap = subscriptionList.subscriptions.iterator();

        // Stops at the first match, so with duplicate ids only one entry goes, and no match leaves
        // the list unchanged.
        while (subscriptionMap.hasNext()) {
            SubscriptionRequest.Subscription s = subscriptionMap.next();
            if (s.id.equals(subscriptionId)) {
                subscriptionMap.remove();
                break;
            }
        }
    }

    @Override
    public void onSubscriptionUpdated(@NonNull SubscriptionBundle result) {
        SubscriptionRequest response = result.getSubscribeResult();

        // A bundle without a subscribe result adds nothing.
        if (response != null) {
            subscriptionList.subscriptions.add(response.subscription);
        }
    }

    @Override
    public void onSubscriptionListed(@NonNull SubscriptionList result) {
        // Keeps the given object itself, not a copy.
        subscriptionList = result;
    }
}
