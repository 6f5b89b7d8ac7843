package nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.push.subscription.SubscriptionBundle;
import app.subscription.model.SubscriptionDetails;
import app.subscription.model.SubscriptionsHolder;

/**
 * Every method returns nothing. Outcomes reach callers only through the NotificationHandler and
 * SubscriptionListener callbacks declared below.
 */
public interface IPushNotificationSubscriptionProvider extends Disconnectable
{
    /**
     * Callbacks for loading and updating subscriptions.
     */
    interface NotificationHandler
    {
        void onSubscriptionsLoaded(@NonNull SubscriptionBundle subscriptionBundle);

        void onRegistrationFailed(int error, @NonNull String message);

        void onUpdateFailed(int error, @NonNull String action, @NonNull String message);
    }

    /**
     * Callbacks for the outcome of subscribing and unsubscribing.
     */
    interface SubscriptionListener
    {

        void onSubscribed(@NonNull String userId, @NonNull String deviceId);

        void onSubscriptionFailed(@NonNull String userId, @NonNull String deviceId, int failureType, @NonNull String subscriptionFailureMessage);

        /**
         * The parameter order here is deviceId then userId, which is the reverse of onSubscribed
         * and onSubscriptionFailed. Keep this order when implementing or calling.
         */
        void onUnsubscribed(@NonNull String deviceId, @NonNull String userId, @NonNull String appVersion);
    }

    /**
     * Notification types with their subscription codes.
     */
    enum NotificationType
    {
        /**
         * Each code matches its constant's name, but the code is stored separately. Renaming a
         * constant leaves its subscription code unchanged as long as the string is kept.
         */
        READY_FOR_AUTH("READY_FOR_AUTH"),
        MONEY_IN("MONEY_IN"),
        MONEY_OUT("MONEY_OUT"),
        FAILED_OVERDUE_PAYMENT("FAILED_OVERDUE_PAYMENT"),
        AVAILABLE_FUNDS_FALL_BELOW("AVAILABLE_FUNDS_FALL_BELOW"),
        AVAILABLE_FUNDS_RISE_ABOVE("AVAILABLE_FUNDS_RISE_ABOVE"),
        CREDIT_CARD_PAYMENT_DUE("CREDIT_CARD_PAYMENT_DUE");

        /**
         * Callers read this through getSubscriptionCode() rather than name(), so the two can
         * differ.
         */
        private final String subscriptionCode;

        NotificationType(String subscriptionCode)
        {
            this.subscriptionCode = subscriptionCode;
        }

        @NonNull
        public String getSubscriptionCode()
        {
            return subscriptionCode;
        }
    }

    /**
     * Perform push notification subscription.
     *
     * @param isPushEnabled        A flag whether to call subscribe or unsubscribe.
     * @param userId               User id
     * @param deviceId             Device identification.
     * @param appVersionCode       Application version.
     * @param canHandleNotifyError User must be notified on failure.
     */
    void subscribe(boolean isPushEnabled,
                   @NonNull String userId,
                   @NonNull String deviceId,
                   int appVersionCode,
                   boolean canHandleNotifyError);

    /**
     * Perform push notification unsubscribe.
     *
     * @param deviceId Device identification.
     * @param userId   User id on a given device.
     */
    void unsubscribe(@NonNull String deviceId, @NonNull String userId);

    /**
     * Set subscription details.
     *
     * @param details subscription details
     */
    void setStatusListener(@NonNull SubscriptionDetails details);

    void subscribeWithListener(@NonNull String userId,
                               @NonNull String deviceId,
                               @NonNull SubscriptionsHolder settings);


    @NonNull
    SubscriptionsHolder getListener();

    void setNotificationHandler(@NonNull IPushNotificationSubscriptionProvider.NotificationHandler notificationHandler);

    @NonNull
    SubscriptionDetails getStatusListener();

    void updateSubscriptionDetails(@Nullable String enabled, @Nullable String type);
}
