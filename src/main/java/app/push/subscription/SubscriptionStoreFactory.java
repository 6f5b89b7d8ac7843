/*
 * Supplies a new, empty SubscriptionStore on each get, while InstanceHolder keeps one shared
 * factory.
 */
package app.push.subscription;

public final class SubscriptionStoreFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new SubscriptionStore();
    }

    public static final class InstanceHolder {
        public static final SubscriptionStoreFactory INSTANCE = new SubscriptionStoreFactory();
    }
}
