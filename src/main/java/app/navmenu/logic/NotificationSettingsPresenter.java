/*
 * Drives a notification settings screen with three switches: money in, ready for auth and failed
 * overdue payment. Each switch is backed by a push subscription held by the subscription provider.
 * The constructor casts the provider to PushSubscriptionProvider and registers two callback
 * objects. subscriptionFetchCallback handles list loads, subscribe results and update failures.
 * subscriptionUpdateListener handles single subscribe, unsubscribe and failure outcomes. The first
 * onSubscriptionsLoaded sets every switch from the fetched list, records the pending subscriptions
 * and attaches toggle listeners. Failures put the affected switch back and show a dialog with id
 * 111, or an error message. Every callback clears requestPending and sets both loadingState flags
 * to false.
 */
package app.navmenu.logic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.push.contract.SubscriptionSource;
import app.push.subscription.PushSubscriptionProvider;
import app.push.subscription.SubscriptionBundle;
import app.notification.api.NotificationSupport;
import app.style.UiUtils;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;
import device.info.api.DeviceInfoApi;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitchModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

import org.greenrobot.eventbus.Subscribe;

public class NotificationSettingsPresenter extends ServiceProxy<NotificationSettingsPresenter.NotificationSettingsView> implements EventHandler.Marker {
    public final ObservableBoolean emptyStateVisible = new ObservableBoolean(false);
    public final Context context;
    public final SessionState settingsRepository;
    public final IPushNotificationSubscriptionProvider pushSubscriptionProvider;
    public final LogSink analyticsTracker;
    public final ErrorLogger logger;
    public final PreferenceStore featureToggles;
    public final EventHandler subscriptionRepository;
    public final SubscriptionSource stringResolver;
    public final DeviceInfoApi settingsAnalytics;
    public final NotificationSupport remoteConfig;
    /**
     * Elsewhere in this class, a switch's listener is cleared before checked is set from code and
     * attached again afterwards.
     */
    public final SGCellDetailSwitchModel moneyInSwitch = new SGCellDetailSwitchModel();
    public final SGCellDetailSwitchModel readyForAuthSwitch = new SGCellDetailSwitchModel();
    public final SGCellDetailSwitchModel overduePaymentSwitch = new SGCellDetailSwitchModel();
    /**
     * Both flags start true and are turned off by whichever callback arrives.
     */
    public final SettingsState loadingState = new SettingsState();
    /**
     * Picks the branch in onSubscriptionsLoaded; set true only at the end of the first-load
     * branch.
     */
    public boolean subscriptionsLoaded = false;
    /**
     * Cleared by every callback in both listener objects.
     */
    public boolean requestPending = false;
    /**
     * Stays null until a load supplies a list; while null, the dialog's positive button finishes
     * the screen and a failed money-in update leaves that switch off.
     */
    public SubscriptionList subscriptions = null;
    /**
     * The subscription currently known for each type, filled from loads and dropped when
     * onSubscribed reports the same id.
     */
    public SubscriptionRequest.Subscription pendingReadyForAuthSubscription = null;
    public SubscriptionRequest.Subscription pendingOverdueSubscription = null;
    /**
     * Receives the outcome of a single subscribe or unsubscribe request.
     */
    public final IPushNotificationSubscriptionProvider.SubscriptionListener subscriptionUpdateListener = new IPushNotificationSubscriptionProvider.SubscriptionListener() {
        @Override
        public void onSubscribed(@NonNull String subscriptionId, @NonNull String subscriptionCode) {
            NotificationSettingsPresenter.this.target.hideProgress();
            NotificationSettingsPresenter.this.requestPending = false;
            // Passing a null subscription means only the clearing step runs. For example, if
            // pendingReadyForAuthSubscription has id "a" and subscriptionId is "a", it becomes
            // null; with "b", it stays.
            NotificationSettingsPresenter.updateReadyForAuthSubscription(NotificationSettingsPresenter.this, (SubscriptionRequest.Subscription) null, subscriptionId);
            NotificationSettingsPresenter.updateOverdueSubscription(NotificationSettingsPresenter.this, (SubscriptionRequest.Subscription) null, subscriptionId);
            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
        }

        @Override
        public void onUnsubscribed(@NonNull String subscriptionId, @NonNull String subscriptionCode, @NonNull String responseMessage) {
            NotificationSettingsPresenter.this.target.hideProgress();
            // Only the switch whose code matches is reset. The reset inverts the current checked
            // value, so a switch just turned on goes back off.
            if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode())) {
                NotificationSettingsPresenter.resetReadyForAuthSwitch(NotificationSettingsPresenter.this, NotificationSettingsPresenter.this.readyForAuthSwitch.checked.get());
            }

            if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode())) {
                NotificationSettingsPresenter.resetOverdueSwitch(NotificationSettingsPresenter.this, NotificationSettingsPresenter.this.overduePaymentSwitch.checked.get());
            }

            NotificationSettingsPresenter.this.requestPending = false;
            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
            // Dialog id 111 is the id onEvent reacts to when the positive button is pressed.
            NotificationSettingsPresenter.this.target.showDialog(NotificationSettingsPresenter.this.context.getString(R.string.Notification_SettingsFailed_DialogTitle), responseMessage, NotificationSettingsPresenter.this.context.getString(R.string.Ok), 111);
        }

        @Override
        public void onSubscriptionFailed(@NonNull String subscriptionId, @NonNull String subscriptionCode, int responseCode, @NonNull String responseMessage) {
            NotificationSettingsPresenter.this.requestPending = false;
            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
            NotificationSettingsPresenter.this.target.showError(responseMessage);
        }
    };
    /**
     * Receives subscription list loads, subscribe results and failures of loads or updates.
     */
    public final IPushNotificationSubscriptionProvider.NotificationHandler subscriptionFetchCallback = new IPushNotificationSubscriptionProvider.NotificationHandler() {
        @Override
        public void onRegistrationFailed(int responseCode, @NonNull String errorMessage) {
            NotificationSettingsPresenter.this.requestPending = false;
            // The same text goes to both the logger and the analytics debug log.
            NotificationSettingsPresenter.this.logger.log("Failed to retrieve or update subscriptions");
            NotificationSettingsPresenter.this.analyticsTracker.logDebug("Failed to retrieve or update subscriptions");
            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
            NotificationSettingsPresenter.this.target.showError(errorMessage);
        }

        @Override
        public void onSubscriptionsLoaded(@NonNull SubscriptionBundle bundle) {
            NotificationSettingsPresenter.this.requestPending = false;
            NotificationSettingsPresenter.this.target.hideProgress();
            SubscriptionRequest subscribeResult;
            // Loads after the first one only refresh state; they neither set switches nor attach
            // listeners.
            if (NotificationSettingsPresenter.this.subscriptionsLoaded) {
                // Each update method keeps the result only if its type id matches that method's
                // type, so a ready-for-auth result sets only pendingReadyForAuthSubscription. The
                // return skips the list handling below.
                subscribeResult = bundle.getSubscribeResult();
                if (subscribeResult != null) {
                    NotificationSettingsPresenter.updateReadyForAuthSubscription(NotificationSettingsPresenter.this, subscribeResult.subscription, (String) null);
                    NotificationSettingsPresenter.updateOverdueSubscription(NotificationSettingsPresenter.this, subscribeResult.subscription, (String) null);
                    NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
                    NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
                    return;
                }

                // Without a subscribe result, a non-null list replaces the stored one. A null list
                // keeps the previous subscriptions and is only logged.
                SubscriptionList subscriptionList = bundle.getSubscriptionList();
                if (subscriptionList != null) {
                    NotificationSettingsPresenter.this.subscriptions = subscriptionList;
                    NotificationSettingsPresenter.this.logger.log("Notifications: Retrieved " + NotificationSettingsPresenter.this.subscriptions.subscriptions.size() + " subscriptions");
                } else {
                    NotificationSettingsPresenter.this.logger.log("Notifications: NULL response");
                }
            } else {
                // On the first load the list is stored even when null, which later lets the
                // dialog's positive button finish the screen.
                NotificationSettingsPresenter.this.subscriptions = bundle.getSubscriptionList();
                if (NotificationSettingsPresenter.this.subscriptions != null) {
                    NotificationSettingsPresenter.this.logger.log("Notifications: Retrieved " + NotificationSettingsPresenter.this.subscriptions.subscriptions.size() + " subscriptions");
                }

                // The match found for each type goes through the same type check, so only a
                // subscription of the right type becomes pending.
                NotificationSettingsPresenter.updateReadyForAuthSubscription(NotificationSettingsPresenter.this, UiUtils.findMatchingSubscription(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH, NotificationSettingsPresenter.this.subscriptions), (String) null);
                NotificationSettingsPresenter.updateOverdueSubscription(NotificationSettingsPresenter.this, UiUtils.findMatchingSubscription(IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT, NotificationSettingsPresenter.this.subscriptions), (String) null);
                // Each switch mirrors whether the loaded list holds that type; a null list still
                // reaches hasSubscription here.
                if (UiUtils.hasSubscription(IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN, NotificationSettingsPresenter.this.subscriptions)) {
                    NotificationSettingsPresenter.this.moneyInSwitch.checked.set(true);
                } else {
                    NotificationSettingsPresenter.this.moneyInSwitch.checked.set(false);
                }

                if (UiUtils.hasSubscription(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH, NotificationSettingsPresenter.this.subscriptions)) {
                    NotificationSettingsPresenter.this.readyForAuthSwitch.checked.set(true);
                } else {
                    NotificationSettingsPresenter.this.readyForAuthSwitch.checked.set(false);
                }

                if (UiUtils.hasSubscription(IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT, NotificationSettingsPresenter.this.subscriptions)) {
                    NotificationSettingsPresenter.this.overduePaymentSwitch.checked.set(true);
                } else {
                    NotificationSettingsPresenter.this.overduePaymentSwitch.checked.set(false);
                }

                // Listeners are attached only after the checked values are set, and an existing
                // listener is kept rather than replaced.
                NotificationSettingsPresenter.attachMoneyInListener(NotificationSettingsPresenter.this);

                if (NotificationSettingsPresenter.this.readyForAuthSwitch.listener == null) {
                    NotificationSettingsPresenter.this.readyForAuthSwitch.listener = new ReadyForAuthToggleListener(NotificationSettingsPresenter.this);
                }

                if (NotificationSettingsPresenter.this.overduePaymentSwitch.listener == null) {
                    NotificationSettingsPresenter.this.overduePaymentSwitch.listener = new FailedPaymentToggleListener(NotificationSettingsPresenter.this);
                }

                // Marks the first load done, so every later call takes the refresh branch.
                NotificationSettingsPresenter.this.subscriptionsLoaded = true;
            }

            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
        }

        @Override
        public void onUpdateFailed(int responseCode, @NonNull String errorMessage, @NonNull String subscriptionCode) {
            NotificationSettingsPresenter.this.requestPending = false;
            NotificationSettingsPresenter.this.loadingState.progressVisible.set(false);
            NotificationSettingsPresenter.this.loadingState.inputEnabled.set(false);
            NotificationSettingsPresenter.this.target.hideProgress();
            if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN.getSubscriptionCode())) {
                // The listener is removed first and reattached afterwards through
                // attachMoneyInListener.
                NotificationSettingsPresenter.this.moneyInSwitch.listener = null;
                SubscriptionList currentSubscriptions = NotificationSettingsPresenter.this.subscriptions;
                // The money-in switch goes back on if the stored list holds a money-in
                // subscription, and off otherwise.
                if (currentSubscriptions != null && UiUtils.hasSubscription(IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN, currentSubscriptions)) {
                    NotificationSettingsPresenter.this.moneyInSwitch.checked.set(true);
                } else {
                    NotificationSettingsPresenter.this.moneyInSwitch.checked.set(false);
                }

                NotificationSettingsPresenter.attachMoneyInListener(NotificationSettingsPresenter.this);
            } else if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode())) {
                NotificationSettingsPresenter.resetReadyForAuthSwitch(NotificationSettingsPresenter.this, NotificationSettingsPresenter.this.readyForAuthSwitch.checked.get());
            } else if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode())) {
                NotificationSettingsPresenter.resetOverdueSwitch(NotificationSettingsPresenter.this, NotificationSettingsPresenter.this.overduePaymentSwitch.checked.get());
            }

            String errorString = errorMessage;
            // Response code 10 or 11 swaps in a localized string resource; any other code keeps
            // the errorMessage given. For example, code 11 shows the delete-failed text, while
            // code 500 shows errorMessage unchanged.
            if (responseCode == 10) {
                errorString = NotificationSettingsPresenter.this.context.getString(R.string.Notification_SettingsCreateFailed_DialogMessage);
            } else if (responseCode == 11) {
                errorString = NotificationSettingsPresenter.this.context.getString(R.string.Notification_SettingsDeleteFailed_DialogMessage);
            }

            // The final text goes to the logger and as an analytics event before the dialog is
            // shown.
            NotificationSettingsPresenter.this.logger.log("Failed to retrieve or update subscriptions: " + errorString);
            NotificationSettingsPresenter.this.analyticsTracker.logEvent("Failed to retrieve or update subscriptions", errorString);
            NotificationSettingsPresenter.this.target.showDialog(NotificationSettingsPresenter.this.context.getString(R.string.Notification_SettingsFailed_DialogTitle), errorString, NotificationSettingsPresenter.this.context.getString(R.string.Ok), 111);
        }
    };

    /**
     * Runs two independent steps. First it stores the subscription when its type id matches
     * FAILED_OVERDUE_PAYMENT. Then it drops the pending one whose id equals
     * cancelledSubscriptionId. If both arguments are given and ids match, the subscription just
     * stored is cleared in the same call.
     */
    public static void updateOverdueSubscription(NotificationSettingsPresenter presenter, @Nullable SubscriptionRequest.Subscription subscription, @Nullable String cancelledSubscriptionId) {
        if (subscription != null) {
            String subscriptionCode = subscription.subscriptionType.id;
            if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.FAILED_OVERDUE_PAYMENT.getSubscriptionCode())) {
                presenter.pendingOverdueSubscription = subscription;
            }
        }

        if (cancelledSubscriptionId != null && presenter.pendingOverdueSubscription != null && presenter.pendingOverdueSubscription.id.equals(cancelledSubscriptionId)) {
            presenter.pendingOverdueSubscription = null;
        }

    }

    /**
     * Same two steps as updateOverdueSubscription, for the READY_FOR_AUTH type and
     * pendingReadyForAuthSubscription.
     */
    public static void updateReadyForAuthSubscription(NotificationSettingsPresenter presenter, @Nullable SubscriptionRequest.Subscription subscription, @Nullable String cancelledSubscriptionId) {
        if (subscription != null) {
            String subscriptionCode = subscription.subscriptionType.id;
            if (subscriptionCode.equals(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.getSubscriptionCode())) {
                presenter.pendingReadyForAuthSubscription = subscription;
            }
        }

        if (cancelledSubscriptionId != null && presenter.pendingReadyForAuthSubscription != null && presenter.pendingReadyForAuthSubscription.id.equals(cancelledSubscriptionId)) {
            presenter.pendingReadyForAuthSubscription = null;
        }

    }

    /**
     * Creates a listener only when none is attached, so repeated calls leave the existing one in
     * place.
     */
    public static void attachMoneyInListener(NotificationSettingsPresenter presenter) {
        if (presenter.moneyInSwitch.listener == null) {
            presenter.moneyInSwitch.listener = new MoneyInToggleListener(presenter);
        }

    }

    /**
     * Sets checked to the opposite of the value passed. Callers pass the current checked value, so
     * true becomes false and false becomes true. The listener is detached during the change and a
     * new ReadyForAuthToggleListener is attached afterwards.
     */
    public static void resetReadyForAuthSwitch(NotificationSettingsPresenter presenter, boolean checked) {
        presenter.readyForAuthSwitch.listener = null;
        presenter.readyForAuthSwitch.checked.set(!checked);
        if (presenter.readyForAuthSwitch.listener == null) {
            presenter.readyForAuthSwitch.listener = new ReadyForAuthToggleListener(presenter);
        }

    }

    /**
     * Same detach, invert and reattach sequence as resetReadyForAuthSwitch, for the
     * overdue-payment switch with a FailedPaymentToggleListener.
     */
    public static void resetOverdueSwitch(NotificationSettingsPresenter presenter, boolean checked) {
        presenter.overduePaymentSwitch.listener = null;
        presenter.overduePaymentSwitch.checked.set(!checked);
        if (presenter.overduePaymentSwitch.listener == null) {
            presenter.overduePaymentSwitch.listener = new FailedPaymentToggleListener(presenter);
        }

    }

    /**
     * Reacts only to the positive button of dialog 111. It closes the screen when no subscription
     * list is stored, for example when an unsubscribe fails before any list was loaded. Other
     * dialog ids and buttons are ignored.
     */
    @Subscribe
    public void onEvent(BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        if (event.dialogId == 111) {
            if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                if (this.subscriptions == null) {
                    this.target.finish();
                }
            }
        }
    }

    public NotificationSettingsPresenter(@NonNull Context context, @NonNull SessionState accountRepository, @NonNull IPushNotificationSubscriptionProvider pushSubscriptionProvider, @NonNull LogSink analyticsTracker, @NonNull ErrorLogger logger, @NonNull PreferenceStore featureToggles, @NonNull EventHandler subscriptionRepository, @NonNull SubscriptionSource stringResolver, @NonNull DeviceInfoApi settingsAnalytics, @NonNull NotificationSupport remoteConfig) {
        super(NotificationSettingsView.class);
        this.context = context;
        this.settingsRepository = accountRepository;
        this.pushSubscriptionProvider = pushSubscriptionProvider;
        // The cast requires the provider to be a PushSubscriptionProvider; any other
        // implementation throws ClassCastException here. Both callback fields are already set
        // because field initializers run before this constructor body.
        PushSubscriptionProvider subscriptionProvider = (PushSubscriptionProvider) pushSubscriptionProvider;
        subscriptionProvider.attachListener(this.subscriptionFetchCallback);
        subscriptionProvider.setCallback(this.subscriptionUpdateListener);
        this.analyticsTracker = analyticsTracker;
        this.logger = logger;
        this.featureToggles = featureToggles;
        this.subscriptionRepository = subscriptionRepository;
        this.stringResolver = stringResolver;
        this.settingsAnalytics = settingsAnalytics;
        this.remoteConfig = remoteConfig;
    }

    /**
     * Observable state bound to the screen.
     */
    public static class SettingsState {
        public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
        public final ObservableField<String> title = new ObservableField<>("");
        public final ObservableBoolean progressVisible = new ObservableBoolean(true);
        public final ObservableBoolean inputEnabled = new ObservableBoolean(true);
    }

    /**
     * Operations the presenter calls on its view through target.
     */
    public interface NotificationSettingsView {
        void showDialog(@NonNull String title, @NonNull String message, @NonNull String positiveButton, int dialogId);

        void finish();

        void hideProgress();

        void showError(@NonNull String message);

        void setTitle(@NonNull String title);

        void showInfo(@NonNull String message);

        void showMessage(@NonNull String message);

        void showSuccess(@NonNull String message);
    }
}
