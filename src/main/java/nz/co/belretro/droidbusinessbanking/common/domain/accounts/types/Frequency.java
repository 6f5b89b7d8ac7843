/*
 * Gson maps each constant from its primary JSON name or from any listed alternate, e.g. both
 * "threeMonthly" and "quarterly" read as QUARTERLY, and each constant also stores a display label.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public enum Frequency {
	@SerializedName("monthly")
	MONTHLY("Monthly"),

	@SerializedName(value = "threeMonthly", alternate = { "quarterly" })
	QUARTERLY("Quarterly"),

	@SerializedName(value = "sixMonthly", alternate = { "sixmonthly" })
	SIX_MONTHLY("6 Monthly"),

	@SerializedName(value = "atMaturity", alternate = { "maturity" })
	AT_MATURITY("At maturity"),

	@SerializedName("annually")
	ANNUALLY("Annually");

	@NonNull private final String displayString;

	@SuppressWarnings({ "unused", "NonNullFieldIsNotInitialized" })
	Frequency(@NonNull String displayString) {
		this.displayString = displayString;
	}
}
