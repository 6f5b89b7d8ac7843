/*
 * Only declares two enums for the web view screen's extras: one for the content kind and one for
 * the analytics page hit suffix. The class holds no state.
 */
package nz.co.belretro.droidbusinessbanking.common.ui;

/**
 * The web view screen's extras: what kind of content it shows ("WVBWWVCT") and the suffix of its
 * analytics page hit ("WVBWWVAPHS").
 */
public final class WebViewBundleWrapper {

    /**
     * Reordering changes each constant's ordinal, and renaming changes its name() value.
     */
    public enum ContentType {HtmlFile, Url, Text}

    /**
     * Reordering these constants changes their ordinals, and renaming changes their name() values.
     */
    public enum AnalyticsPageHitSuffix {

		/**
		 * The Error constants come first and the other page suffixes follow. Adding new constants
		 * at the end leaves the ordinals of the existing ones unchanged.
		 */
		ErrorAccessBlocked,
		ErrorInvalidAccessId,
		ErrorGarvelixBlocked,
		ErrorGarvelixExpired,
		ErrorNoGarvelix,
		ErrorSecurityBlocked,
		ErrorSiteNotActive,
		ErrorTokenNotActive,
		ErrorTokenPending,
		ErrorrUserBlocked,
		AddAccount,
		MobileTopupMoreInfo,
		PaymentPending,
		PaymentRetrying,
		RatesAndFees,
		TermsAndConditions
    }
}
