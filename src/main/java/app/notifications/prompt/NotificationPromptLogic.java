/*
 * Decides, from counters and flags kept in a PreferenceStore, whether a notification-settings
 * breadcrumb and a fingerprint promotion may show. openScreen advances the breadcrumb counter
 * while the READY_FOR_AUTH subscription is present and jumps it to 6 otherwise, and isAvailable
 * stops offering the breadcrumb once that counter reaches 6. finishFlow advances the promo
 * counter, and isEnabled reports true only when that counter equals 3; canShowPrompt gates both.
 * The navigation methods do nothing: canNavigate and isLoggedIn return false, getIntent returns
 * null and getDefaultIntent throws.
 */
package app.notifications.prompt;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.navigation2.IntentNavigator;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.push.contract.SubscriptionSource;
import app.state.AppState;

import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;

public class NotificationPromptLogic implements IntentNavigator, app.notifications.storage.NotificationPromptStorage {
    /**
     * subscriptions, settings and userStatus are read only by canShowPrompt. appConfig supplies
     * the subscription list checked for READY_FOR_AUTH, and preferences holds every counter and
     * flag this class reads.
     */
    public final PreferenceStore preferences;
    public final BiometricView subscriptions;
    public final AuthenticationContract settings;
    public final SubscriptionSource appConfig;
    public final AppState userStatus;

    public NotificationPromptLogic(@NonNull PreferenceStore preferences, @NonNull BiometricView subscriptions, @NonNull AuthenticationContract settings, @NonNull SubscriptionSource appConfig, @NonNull AppState userStatus) {
        this.preferences = preferences;
        this.subscriptions = subscriptions;
        this.settings = settings;
        this.appConfig = appConfig;
        this.userStatus = userStatus;
    }

    @Override
    public void goBack() {
    }

    @Override
    public void reset() {
    }

    /**
     * Breadcrumb
     */
    @Override
    public void openScreen() {
        int oldBreadCrumbCounter = preferences.getInt(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB_COUNTER, 0);
        int newBreadCrumbCounter = 6;
        // Once the counter is 6 or more nothing is written, so it never climbs past 6. Example: a
        // stored 2 with READY_FOR_AUTH becomes 3, while a stored 2 without it becomes 6, which
        // makes isAvailable return false while it stays there.
        if (oldBreadCrumbCounter < 6) {
            boolean validatedForBreadCrumb = appConfig.getSubscriptions().contains(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH);
            newBreadCrumbCounter = validatedForBreadCrumb ? (oldBreadCrumbCounter + 1) : 6;
            preferences.putInt(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB_COUNTER, newBreadCrumbCounter);
        }
    }

    @Override
    public void finishFlow() {
        int biometricPromoCount = preferences.getInt(BusinessSharedPreferenceKey.FINGERPRINT_PROMO_COUNT, 0);
        // The count increments only while the stored value is 0 to 3, so it stops at 4. The third
        // counted call sets it to 3, when isEnabled can be true, and the fourth moves it to 4,
        // after which isEnabled is false.
        if (biometricPromoCount <= 3 && canShowPrompt()) {
            preferences.putInt(BusinessSharedPreferenceKey.FINGERPRINT_PROMO_COUNT, biometricPromoCount + 1);
        }
    }

    @NonNull
    @Override
    public Intent getDefaultIntent() {
        throw new UnsupportedOperationException("Not implemented in Business!");
    }

    @Nullable
    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public boolean canNavigate(@NonNull String screen) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        int promoCount = preferences.getInt(BusinessSharedPreferenceKey.FINGERPRINT_PROMO_COUNT, 0);
        return (promoCount == 3 && canShowPrompt());
    }

    @Override
    public boolean isReady() {
        // Unlike isAvailable, this ignores the breadcrumb counter. With neither flag stored,
        // NOTIFICATIONS_PROMPT_SHOWN reads false and SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB reads
        // true, so READY_FOR_AUTH alone yields true.
        boolean authorisationAvailable = appConfig.getSubscriptions().contains(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH);
        boolean breadCrumbSettingHidden = preferences.getBoolean(BusinessSharedPreferenceKey.NOTIFICATIONS_PROMPT_SHOWN, false);
        boolean userSettingInSession = preferences.getBoolean(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB, true);
        return authorisationAvailable && !breadCrumbSettingHidden && userSettingInSession;
    }

    @Override
    public boolean isAvailable() {
        // Returns false at the first failed check, in this order: READY_FOR_AUTH is missing, the
        // counter is 6 or more, or the SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB flag is false. That
        // flag counts as true when unset.
        boolean noAuthorisationAvalilable = !appConfig.getSubscriptions().contains(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH);
        if (noAuthorisationAvalilable) {
            return false;
        }

        int oldBreadCrumbCounter = preferences.getInt(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB_COUNTER, 0);
        boolean breadCrumbSettingHidden = oldBreadCrumbCounter >= 6;
        if (breadCrumbSettingHidden) {
            return false;
        }

        boolean userSettingInSession = preferences.getBoolean(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB, true);
        return userSettingInSession;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /**
     * True only when subscriptions reports biometrics enabled, settings reports fingerprint not
     * enabled, and userStatus allows PIN/touch login.
     */
    public final boolean canShowPrompt() {
        return subscriptions.isBiometricEnabled() && !settings.isFingerprintEnabled() && userStatus.canUsePinTouchLogin();
    }
}
