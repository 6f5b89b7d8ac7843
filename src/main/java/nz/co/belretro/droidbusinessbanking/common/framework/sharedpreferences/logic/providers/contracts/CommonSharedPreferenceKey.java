/*
 * Supplies the keys for common shared preferences through the PreferenceKey contract. Each
 * constant carries a fixed string, and getKey returns that string rather than the constant's name.
 * Renaming a constant therefore leaves its key unchanged, while editing a string changes the key
 * that is returned.
 */
package nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts;

import androidx.annotation.NonNull;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceKey;

public enum CommonSharedPreferenceKey implements PreferenceKey {

    STATUS_MESSAGE_DISMISSED_BY_USER("statusMessageDismissedByUser"),
    PIN_ENABLED("nz.co.belretro.droidbanking.features.pin.enabled"),
    FINGERPRINT_ENABLED("cspkfe201603"),
    FINGERPRINT_KEY("cspkfk201603"),
    FINGERPRINT_KEY_INITIALISATION_VECTOR("cspkfkiv201603"),
    FINGERPRINT_LOGON_WHATS_NEW_SHOWN("cspkflwns201605"),
    ANDROID_PAY_STEP_UP_INITIALISED_LOGIN("cspkapsuil201609"),
    ONE_TIME_PASSWORD_RESERVED_TIMESTAMP("cspkotprt201609"),
    PUSH_NOTIFICATION_TOKEN("cspkpnt201704"),
    MONEY_IN_SUBSCRIPTION("cspkmins201708"),
    HAS_SUBSCRIPTIONS("cspkhs201803"),
    MOBILE_AUTHENTICATOR_AUTHENTICATION_COUNTDOWN_STATE("cspkmaacs201806"),
    MOBILE_AUTHENTICATOR_RETRIEVING_COUNTDOWN_STATE("cspkmarcs201806"),
    MOBILE_AUTHENTICATOR_EXPOSED_GARVELIX_CODE("cspkmaenc201806"),
    MOBILE_AUTHENTICATOR_SAVE_TIMESTAMP("cspkmast201806"),
    DOCUMENTS_LAST_SEEN_TURN_OFF_PAPER("cspkdlstop201806"),
    USE_TE_REO_PRIMARY_LANGUAGE("cspkutrpl201808"),
    TE_REO_NATIVELY_SUPPORTED("cspktrns201912"),
    BANK_EMPLOYEE_INDICATOR("cspkbei201809"),
    ENCRYPTED_TEXT_TEST("cspkett201812"),
    AUTHENTICATOR_ONLY_MODE("cspkaom201909");


    /**
     * Every constant's string is distinct, so no two preferences share a key.
     */
    private final String mKey;

    CommonSharedPreferenceKey(@NonNull String pKey) {
        mKey = pKey;
    }

    /**
     * Returns the constructor's string, never name(), so FINGERPRINT_ENABLED yields its short code
     * and not the text of the constant name.
     */
    @NonNull
    @Override
    public String getKey() {
        return mKey;
    }
}
