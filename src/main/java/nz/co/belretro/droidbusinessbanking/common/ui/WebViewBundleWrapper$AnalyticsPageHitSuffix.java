package nz.co.belretro.droidbusinessbanking.common.ui;

/**
 * Reordering these constants changes their ordinals, and renaming changes their name() values.
 */
public enum WebViewBundleWrapper$AnalyticsPageHitSuffix {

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
};
