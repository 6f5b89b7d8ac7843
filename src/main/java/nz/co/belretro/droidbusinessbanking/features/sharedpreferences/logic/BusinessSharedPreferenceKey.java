/*
 * Defines the preference keys as constants, each bound to a fixed string that getKey returns
 * through the PreferenceKey contract. All fifteen strings are currently distinct.
 */
package nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic;

import androidx.annotation.NonNull;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceKey;

public enum BusinessSharedPreferenceKey implements PreferenceKey {
	CREATE_PAYEE_WHATS_NEW("bspkcpswn201705"),

	CREATE_PAYEE_WHATS_NEW_SHOWN("bspkcpswns201705"),

	FINGERPRINT_PROMO_COUNT("bspkfpc201605"),

	NOTIFICATIONS_PROMO_COUNT("bspknpc201803"),

	SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB("bspksnsbc201811"),

	SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB_COUNTER("bspksnsbc_counter_201811"),

	NOTIFICATIONS_PROMPT_SHOWN("bspknps201807"),

	SHOW_DOCUMENTS_BREAD_CRUMB("bspkssdbc201809"),

	SHOW_DOCUMENTS_BREAD_CRUMB_COUNTER("bspkssdbc_counter_201809"),

	SHOW_TIPS_SCREEN("bspksts_201809"),

	SHOW_TIPS_COUNTER("bspkstc_counter_201809"),

	SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL("bspksamsp_201908"),

	PIN_SETUP_BANNER_DISPLAYED("bspkpsbdisplayed_201909"),

	PIN_SETUP_BANNER_DISMISSED("bspkpsbdismissed_201909"),

	PIN_SETUP_BANNER_PIN_ENABLED("bspkpsbpe_201909");

	/**
	 * Set once in the constructor and never changed, so a constant always returns the same key.
	 */
	@NonNull
	private final String mKey;

	BusinessSharedPreferenceKey(@NonNull final String key) {
		mKey = key;
	}

	/**
	 * Callers get the string given at declaration, not the constant's name, so renaming a constant
	 * leaves its key unchanged.
	 */
	@Override
	@NonNull
	public String getKey() {
		return mKey;
	}
}
