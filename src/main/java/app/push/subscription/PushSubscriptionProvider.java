/*
 * Manages push notification subscriptions on the server and reports the results to a
 * NotificationHandler held in the inherited target field and to a SubscriptionListener held in
 * callback. setStatusListener adds one subscription, unsubscribe removes one,
 * subscribeWithListener sends a customer's subscriptions, and updateSubscriptionDetails fetches
 * the list; each makes one ApiService request with an anonymous callback. List responses go
 * through parseSubscriptionList, which sets the HAS_SUBSCRIPTIONS preference, replaces the list in
 * subscriptionStore and notifies target, while single adds and removals change subscriptionStore
 * one entry at a time. subscribe only records an analytics event. Failures are logged to analytics
 * and passed on, with null messages turned into empty strings.
 */
package app.push.subscription;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.HashMap;

import com.google.gson.JsonSyntaxException;

import app.analytics.event.AnalyticsEvent;
import app.analytics.tracker.AnalyticsTracker;
import app.network.api.contract.ApiService;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.subscription.callback.SubscriptionCallback;
import app.subscription.model.SubscriptionDetails;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;
import app.subscription.model.SubscriptionsHolder;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;

/**
 * Add, list and send results go to target, set through setNotificationHandler or attachListener;
 * unsubscribe results go to callback instead.
 */
public class PushSubscriptionProvider extends ServiceProxy<IPushNotificationSubscriptionProvider.NotificationHandler> implements IPushNotificationSubscriptionProvider {
    public final ApiService httpClient;
    public final LogSink analytics;
    public final PreferenceStore preferences;
    public final Context context;
    public final ErrorLogger logger;
    public final AppState customerInfo;
    /**
     * Shared subscription list holder: list responses replace its contents, a successful add
     * appends and a successful unsubscribe removes by id.
     */
    @NonNull
    public final SubscriptionCallback subscriptionStore;
    public final AnalyticsTracker tracker;
    /**
     * Receives only unsubscribe outcomes; setCallback replaces it.
     */
    public SubscriptionListener callback;
    public IPushNotificationSubscriptionProvider.NotificationHandler listener;

    public PushSubscriptionProvider(@NonNull LogSink analytics,
                                    @NonNull ApiService httpClient,
                                    @NonNull PreferenceStore preferences,
                                    @NonNull Context context,
                                    @NonNull ErrorLogger logger,
                                    @NonNull AppState customerInfo,
                                    @NonNull SubscriptionCallback subscriptionStore,
                                    @NonNull AnalyticsTracker tracker) {
        super(NotificationHandler.class);
        this.httpClient = httpClient;
        this.analytics = analytics;
        this.preferences = preferences;
        this.context = context;
        this.logger = logger;
        this.customerInfo = customerInfo;
        this.subscriptionStore = subscriptionStore;
        this.tracker = tracker;

        // Both start as objects from WeakProxies.newEmptyProxy rather than null, so there is an
        // object to call even before setCallback runs.
        this.callback = WeakProxies.newEmptyProxy(SubscriptionListener.class);
        this.listener = WeakProxies.newEmptyProxy(NotificationHandler.class);
    }

    /**
     * Static and given the provider so that both list-returning requests share it. Gson yields
     * null for a null or empty body; then HAS_SUBSCRIPTIONS is set false, the store is left as it
     * was, and target still gets an empty bundle whose getSubscriptionList returns null. For a
     * list with two entries the flag becomes true and the store's list is replaced by this
     * response.
     */
    public static void parseSubscriptionList(PushSubscriptionProvider provider, String responseString, String newSubscriptionType) {
        Gson locator = new com.google.gson.GsonBuilder().create();
        try {
            SubscriptionList response = locator.fromJson(responseString, SubscriptionList.class);
            SubscriptionBundle bundle = new SubscriptionBundle();
            if (response != null) {
                if (response.subscriptions.size() > 0) {
                    provider.preferences.putBoolean(CommonSharedPreferenceKey.HAS_SUBSCRIPTIONS, true);
                } else {
                    provider.preferences.putBoolean(CommonSharedPreferenceKey.HAS_SUBSCRIPTIONS, false);
                }
                // Stored under the key that SubscriptionBundle.getSubscriptionList reads.
                bundle.bundle.putSerializable("PNSBW_SSRK", response);
                provider.subscriptionStore.onSubscriptionListed(response);
            } else {
                provider.preferences.putBoolean(CommonSharedPreferenceKey.HAS_SUBSCRIPTIONS, false);
            }
            // target is notified for both null and non-null responses, after the preference and
            // the store have been updated.
            provider.target.onSubscriptionsLoaded(bundle);
            provider.analytics.logWarning("PushNotificationSubscription", "SuccessSubscriptionGetList");
        } catch (JsonSyntaxException e) {
            provider.logger.log(e.getMessage());
            provider.analytics.logDebug("Error trying to parse response from PushNotificationSubscribeList");
            // Status 0 marks a parse failure rather than an HTTP status; a null subscription type
            // is reported as an empty string.
            provider.target.onUpdateFailed(0, provider.context.getString(R.string.general_fatal_error), newSubscriptionType == null ? "" : newSubscriptionType);
        }
    }

    /**
     * The listener is wrapped by WeakProxies.newProxy rather than stored directly.
     */
    public void setCallback(@NonNull SubscriptionListener subscriptionListener) {
        this.callback = WeakProxies.newProxy(subscriptionListener, SubscriptionListener.class);
    }

    /**
     * Sends nothing to the server and only records one analytics event. For status true, 3
     * accounts and shouldAddItems true, the event carries OptIn "Yes" and NumberOfCIFAccounts "3";
     * with shouldAddItems false the count key is left out.
     */
    @Override
    public void subscribe(final boolean status, @NonNull final String type, @NonNull final String notificationType, final int numberCIFAccounts, boolean shouldAddItems) {
        HashMap<String, String> keysAndValues = new HashMap<>();
        keysAndValues.put("OptIn", status ? "Yes" : "No");
        keysAndValues.put("Source", type);
        keysAndValues.put("NotificationType", notificationType);
        if (shouldAddItems) {
            keysAndValues.put("NumberOfCIFAccounts", "" + numberCIFAccounts);
        }
        AnalyticsEvent event = new AnalyticsEvent("PushNotificationsSubscriptions", keysAndValues);
        tracker.track(event);
    }

    @Override
    public void unsubscribe(@NonNull final String subscriptionId, @NonNull final String providername) {
        // The id is placed in the path exactly as given; for example, id 42 gives
        // /api/communications/subscriptions/42.
        String uri = String.format("/api/communications/subscriptions/%s", subscriptionId);
        httpClient.verifyDevice("PushNotificationUnsubscribe",
                uri,
                new ApiService.ApiErrorCallback() {
                    @Override
                    public void onSuccess(@Nullable String response) {
                        // In SubscriptionStore this removes the entry with this id, and it runs
                        // before callback hears of the success.
                        subscriptionStore.onError(subscriptionId);
                        callback.onSubscribed(subscriptionId, providername);
                        analytics.logError("PushNotificationSubscription", "SuccessfullyUnSubscribed", subscriptionId);
                    }

                    @Override
                    public void onServerError(int statusCode, @NonNull String responseString, @Nullable String message) {
                        // Server errors and failures both report through onUnsubscribed, while a
                        // warning goes to onSubscriptionFailed with its status code.
                        analytics.logError("PushNotificationSubscription", "FailedUnSubscription", subscriptionId);
                        callback.onUnsubscribed(subscriptionId, providername, message == null ? "" : message);
                    }

                    @Override
                    public void onWarning(int statusCode, @Nullable String message) {
                        analytics.logDebug(app.util.IntentBundleHelper.newStringBuilder("Fatal Error trying to unsubscribe to ").append(subscriptionId).toString());
                        callback.onSubscriptionFailed(subscriptionId, providername, statusCode, message == null ? "" : message);
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable String message) {
                        analytics.logError("PushNotificationSubscription", "FailedUnSubscription", subscriptionId);
                        callback.onUnsubscribed(subscriptionId, providername, message == null ? "" : message);
                    }
                });
    }

    /**
     * Returns a new, empty details object on every call; nothing is cached.
     */
    @NonNull
    @Override
    public SubscriptionDetails getStatusListener() {
        return new SubscriptionDetails();
    }

    /**
     * Adds one subscription: the whole details object is serialized with Gson and posted, and its
     * type id is captured first so every failure branch can report it.
     */
    @Override
    public void setStatusListener(@NonNull final SubscriptionDetails subscriptionDetails) {
        final String subscriptionType = subscriptionDetails.subscriptionTypeId;
        Gson serializer = new Gson();
        String reqData = serializer.toJson(subscriptionDetails, SubscriptionDetails.class);

        httpClient.saveCookies("PushNotificationSubscribe",
                "/api/communications/subscriptions",
                reqData,
                new ApiService.ApiErrorCallback() {
                    @Override
                    public void onSuccess(@Nullable String response) {
                        Gson locator = new com.google.gson.GsonBuilder().create();
                        try {
                            // Only JsonSyntaxException is caught; the bundle is stored under the
                            // key that getSubscribeResult reads.
                            SubscriptionRequest r = locator.fromJson(response, SubscriptionRequest.class);
                            SubscriptionBundle bundle = new SubscriptionBundle();
                            bundle.bundle.putSerializable("PNSBW_SRK", r);
                            // The store appends the new subscription before target is told, so a
                            // handler reading the store sees the addition.
                            subscriptionStore.onSubscriptionUpdated(bundle);
                            target.onSubscriptionsLoaded(bundle);
                            analytics.logError("PushNotificationSubscription", "SuccessfullySubscribed", r.subscription.subscriptionType.id);
                        } catch (JsonSyntaxException e) {
                            analytics.logDebug("Error trying to parse response from PushNotificationSubscribe");
                            target.onUpdateFailed(0, context.getString(R.string.general_fatal_error), subscriptionType);
                        }
                    }

                    @Override
                    public void onServerError(int statusCode, @NonNull String responseString, @Nullable String message) {
                        analytics.logError("PushNotificationSubscription", "FailedSubscription", subscriptionType);
                        target.onUpdateFailed(statusCode, message == null ? "" : message, subscriptionType);
                    }

                    @Override
                    public void onWarning(int statusCode, @Nullable String message) {
                        analytics.logDebug(app.util.IntentBundleHelper.newStringBuilder("Fatal Error trying to subscribe to ").append(subscriptionType).toString());
                        // Warnings go to onRegistrationFailed, which carries no subscription type,
                        // while server errors and failures go to onUpdateFailed with the type.
                        target.onRegistrationFailed(statusCode, message == null ? "" : message);
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable String message) {
                        analytics.logError("PushNotificationSubscription", "FailedSubscription", subscriptionType);
                        target.onUpdateFailed(statusCode, message == null ? "" : message, subscriptionType);
                    }
                });
    }

    /**
     * Returns a new, empty holder on every call; nothing is cached.
     */
    @NonNull
    @Override
    public SubscriptionsHolder getListener() {
        return new SubscriptionsHolder();
    }

    /**
     * Sends the holder as JSON to the customer's subscriptions path, filtered by the optional
     * query, and treats the reply as a full list. For user id u1, type T and a null name, the path
     * is /api/customers/u1/subscriptions?type=T.
     */
    @Override
    public void subscribeWithListener(@NonNull final String subscriptionType, String subscriptionName, @NonNull SubscriptionsHolder reqData) {
        Gson serializer = new Gson();
        String jsonString = serializer.toJson(reqData, SubscriptionsHolder.class);
        String url = String.format("/api/customers/%s/subscriptions", customerInfo.getUserId()) + buildQuery(subscriptionType, subscriptionName);

        httpClient.fetchStatement("PushNotificationSubscriptionsReplace", url, jsonString, new ApiService.ApiErrorCallback() {
            @Override
            public void onSuccess(@Nullable String response) {
                parseSubscriptionList(PushSubscriptionProvider.this, response, subscriptionType);
            }

            @Override
            public void onServerError(int statusCode, @NonNull String responseString, @Nullable String message) {
                analytics.logError("PushNotificationSubscription", "FailedSubscription", subscriptionType);
                target.onUpdateFailed(statusCode, message == null ? "" : message, subscriptionType);
            }

            @Override
            public void onWarning(int statusCode, @Nullable String message) {
                analytics.logDebug(app.util.IntentBundleHelper.newStringBuilder("Fatal Error trying to subscribe to ").append(subscriptionType).toString());
                target.onRegistrationFailed(statusCode, message == null ? "" : message);
            }

            @Override
            public void onFailure(int statusCode, @Nullable String message) {
                analytics.logError("PushNotificationSubscription", "FailedSubscription", subscriptionType);
                target.onUpdateFailed(statusCode, message == null ? "" : message, subscriptionType);
            }
        });
    }

    /**
     * Both arguments may be null; with both null the path has no query string. This callback type
     * has no server-error branch, so only warnings and failures are reported.
     */
    @Override
    public void updateSubscriptionDetails(@Nullable final String subscriptionType, @Nullable String subscriptionName) {
        String uri = app.util.IntentBundleHelper.newStringBuilder("/api/communications/subscriptions").append(buildQuery(subscriptionType, subscriptionName)).toString();

        httpClient.loadAccounts("PushNotificationSubscribeList",
                uri,
                new ApiService.ApiResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable String responseString) {
                        parseSubscriptionList(PushSubscriptionProvider.this, responseString, subscriptionType);
                    }

                    @Override
                    public void onWarning(int statusCode, @Nullable String message) {
                        target.onRegistrationFailed(statusCode, message == null ? "" : message);
                        analytics.logEvent("PushNotificationSubscription", "FailedSubscriptionGetList");
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable String message) {
                        // A null subscription type is passed as "", matching the failure report in
                        // parseSubscriptionList.
                        target.onUpdateFailed(statusCode, message == null ? "" : message, subscriptionType == null ? "" : subscriptionType);
                        analytics.logWarning("PushNotificationSubscription", "FailedSubscriptionGetList");
                    }
                });
    }

    /**
     * Values are inserted exactly as given, without URL encoding. ("A","B") gives
     * ?type=A&deliveryPoint=B, ("A",null) gives ?type=A, (null,"B") gives ?deliveryPoint=B, and
     * (null,null) gives an empty string.
     */
    public final String buildQuery(@Nullable String subscriptionType, @Nullable String location) {
        String query;

        if (subscriptionType != null && location != null) {
            query = String.format("?type=%s&deliveryPoint=%s", subscriptionType, location);
        } else if (subscriptionType != null) {
            query = String.format("?type=%s", subscriptionType);
        } else if (location != null) {
            query = String.format("?deliveryPoint=%s", location);
        } else {
            query = "";
        }

        return query;
    }

    /**
     * Stores the handler as given, unwrapped and possibly null, unlike attachListener.
     */
    @Override
    public void setNotificationHandler(@Nullable NotificationHandler notificationHandler) {
        this.target = notificationHandler;
    }

    /**
     * Wraps the handler with WeakProxies.newProxy before storing it as target.
     */
    public void attachListener(@Nullable NotificationHandler target) {
        this.target = WeakProxies.newProxy(target, NotificationHandler.class);
    }
}
