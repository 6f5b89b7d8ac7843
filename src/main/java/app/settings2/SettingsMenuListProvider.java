/*
 * Builds the list of cells for the settings menu. Each row pairs a string-resource title with a
 * StartActivity action, and section line breaks separate the groups. Rows for notifications, PIN
 * and fingerprint are added only when their dependency checks pass. On/off and status texts are
 * read from the injected stores each time getCells runs, so nothing is cached between builds. The
 * two helper checks are shared by isActive and getCells.
 */
package app.settings2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.core.main.shared.modules.features.biometric.login.contract.BiometricView;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.fenleto.settings.navactions.ChangePasswordNavAction;
import app.fenleto.settings.navactions.FingerprintNavAction;
import app.fenleto.settings.navactions.LanguageNavAction;
import app.fenleto.settings.navactions.GarvelixNavAction;
import app.fenleto.settings.navactions.NotificationsNavAction;
import app.fenleto.settings.navactions.PinNavAction;
import app.fenleto.settings.navactions.UserDetailsNavAction;
import app.navigation2.IntentNavigator;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.push.contract.SubscriptionSource;
import app.settings.cells.CellSource;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;

public class SettingsMenuListProvider implements CellSource {

    /**
     * Each field is queried on every getCells or isActive call. The list reflects state at build
     * time and needs a rebuild to pick up changes.
     */
    public final AuthenticationContract securitySettings;
    public final SessionState biometricSettings;
    public final BiometricView fingerprintSupport;
    public final DeviceRegistrationStore garvelixIntents;
    public final Context context;
    public final IntentNavigator featureToggles;
    public final SubscriptionSource languageFeature;
    public final PreferenceStore preferenceStore;

    // region Lifecycle
    // =====================================================================================================================================================================================
    public SettingsMenuListProvider(@NonNull AuthenticationContract securitySettings,
                                    @NonNull SessionState biometricSettings,
                                    @NonNull BiometricView fingerprintSupport,
                                    @NonNull DeviceRegistrationStore garvelixIntents,
                                    @NonNull Context context,
                                    @NonNull IntentNavigator featureToggles,
                                    @NonNull SubscriptionSource languageFeature,
                                    @NonNull PreferenceStore preferenceStore) {

        this.securitySettings = securitySettings;
        this.biometricSettings = biometricSettings;
        this.fingerprintSupport = fingerprintSupport;
        this.garvelixIntents = garvelixIntents;
        this.context = context;
        this.featureToggles = featureToggles;
        this.languageFeature = languageFeature;
        this.preferenceStore = preferenceStore;
    }
    // endregion

    // region CellSource
    // =====================================================================================================================================================================================
    @Override
    public boolean isActive() {
        // The PIN and fingerprint checks are evaluated but do not affect the result
        biometricSettings.isBiometricEnabled();
        // The result is discarded. As with the call above, only its side effects, if any, matter
        // here.
        isFingerprintAvailable();
        // True only when there are subscriptions and featureToggles reports available. For
        // example, subscriptions with no availability gives false.
        return isNotificationsEnabled();
    }

    @NonNull
    @Override
    public List<SGCellModel> getCells() {
        // Cell order is user details, break, optional notifications plus break, language, break,
        // password, optional PIN, optional fingerprint, Garvelix. That is 6 cells at minimum and
        // 10 with every option on.
        List<SGCellModel> items = new ArrayList<>();

        // User details
        FenleToNavMenuSubMenuItemModel userDetailsItem = new FenleToNavMenuSubMenuItemModel();
        userDetailsItem.title.set(context.getString(R.string.FenleToNavMenuTitle_UserDetails));
        userDetailsItem.detail = new UserDetailsNavAction();
        userDetailsItem.badgeVisible.set(false);
        items.add(userDetailsItem);

        items.add(new SGCellSectionLineBreakModel());

        // Notifications
        if (languageFeature.hasSubscriptions()) {
            FenleToNavMenuSubMenuItemModel notificationsSettingsItem = new FenleToNavMenuSubMenuItemModel();
            notificationsSettingsItem.title.set(context.getString(R.string.FenleToNavMenuTitle_Notifications));
            notificationsSettingsItem.detail = new NotificationsNavAction();
            // The badge uses the same test as isActive. A row can therefore appear without a badge
            // when subscriptions exist but featureToggles is not available.
            notificationsSettingsItem.badgeVisible.set(isNotificationsEnabled());
            items.add(notificationsSettingsItem);

            items.add(new SGCellSectionLineBreakModel());
        }

        // Language
        FenleToNavMenuSubMenuItemModel languageSettingsItem = new FenleToNavMenuSubMenuItemModel();
        languageSettingsItem.title.set(context.getString(R.string.Language));
        languageSettingsItem.detail = new LanguageNavAction();
        languageSettingsItem.badgeVisible.set(false);
        // Status text is added only when the native-support flag is false; a missing key counts as
        // false. When the flag is true the row has no status text at all.
        if (!preferenceStore.getBooleanByKey(CommonSharedPreferenceKey.TE_REO_NATIVELY_SUPPORTED, false)) {
            // A true primary-language flag selects the TeReo string; false or missing selects
            // English.
            String language = preferenceStore.getBooleanByKey(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE, false)
                ? context.getString(R.string.TeReo)
                : context.getString(R.string.English);
            // Guards against a null string from getString by passing an empty string instead.
            languageSettingsItem.withStatusText(language != null ? language : "", true);
        }
        items.add(languageSettingsItem);

        items.add(new SGCellSectionLineBreakModel());

        // Change password
        FenleToNavMenuSubMenuItemModel changePasswordItem = new FenleToNavMenuSubMenuItemModel();
        changePasswordItem.title.set(context.getString(R.string.FenleToNavMenuSettings_ChangePassword));
        changePasswordItem.detail = new ChangePasswordNavAction();
        changePasswordItem.badgeVisible.set(false);
        items.add(changePasswordItem);

        // Change PIN
        if (biometricSettings.isBiometricEnabled()) {
            FenleToNavMenuSubMenuItemModel changePinItem = new FenleToNavMenuSubMenuItemModel();
            changePinItem.title.set(context.getString(R.string.FenleToNavMenuSettings_ChangeDevicePin));
            changePinItem.withOnOffText(context, securitySettings.isPinEnabled());
            changePinItem.detail = new PinNavAction();
            biometricSettings.isBiometricEnabled();
            changePinItem.badgeVisible.set(false);
            items.add(changePinItem);
        }

        // Change fingerprint
        if (isFingerprintAvailable()) {
            FenleToNavMenuSubMenuItemModel changeFingerprintItem = new FenleToNavMenuSubMenuItemModel();
            changeFingerprintItem.title.set(context.getString(R.string.FenleToNavMenuSettings_ChangeDeviceFingerprint));
            // On/off text reflects securitySettings.isFingerprintEnabled(), independent of the
            // availability check that gates the row.
            changeFingerprintItem.withOnOffText(context, securitySettings.isFingerprintEnabled());
            changeFingerprintItem.detail = new FingerprintNavAction();
            isFingerprintAvailable();
            changeFingerprintItem.badgeVisible.set(false);
            items.add(changeFingerprintItem);
        }

        // GarveLix
        FenleToNavMenuSubMenuItemModel garvelixModel = new FenleToNavMenuSubMenuItemModel();
        garvelixModel.title.set(context.getString(R.string.MobileGarveLix));
        // Always added. Its on/off text shows whether garvelixIntents reports a registration.
        garvelixModel.withOnOffText(context, garvelixIntents.isRegistered());
        garvelixModel.detail = new GarvelixNavAction();
        garvelixModel.badgeVisible.set(false);
        items.add(garvelixModel);

        return items;
    }
    // endregion

//region Helper methods
// =====================================================================================================================================================================================
public final boolean isFingerprintAvailable() {
    // Short-circuits: when biometricSettings is false, fingerprintSupport is never queried.
    return biometricSettings.isBiometricEnabled() && fingerprintSupport.isBiometricEnabled();
}

public final boolean isNotificationsEnabled() {
    // Short-circuits: featureToggles is consulted only when subscriptions exist.
    return languageFeature.hasSubscriptions() && featureToggles.isAvailable();
}
//endregion
}
