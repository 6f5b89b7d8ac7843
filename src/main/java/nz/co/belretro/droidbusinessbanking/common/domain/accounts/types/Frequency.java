package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import androidx.annotation.NonNull;

import m.e.d.v.c;

/**
 * Each constant carries one fixed, non-null label, set once in the constructor. Adding a constant
 * requires supplying its label.
 */
public enum Frequency {
	@c("monthly")
	MONTHLY("Monthly"),

	@c(value = "threeMonthly", alternate = { "quarterly" })
	QUARTERLY("Quarterly"),

	@c(value = "sixMonthly", alternate = { "sixmonthly" })
	SIX_MONTHLY("6 Monthly"),

	@c(value = "atMaturity", alternate = { "maturity" })
	AT_MATURITY("At maturity"),

	@c("annually")
	ANNUALLY("Annually");

	@NonNull private final String displayString;

	@SuppressWarnings({ "unused", "NonNullFieldIsNotInitialized" })
	Frequency(@NonNull String displayString) {
		this.displayString = displayString;
	}
}
