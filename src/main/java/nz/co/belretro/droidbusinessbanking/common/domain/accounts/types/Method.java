/*
 * Gson maps each JSON name to a constant, and each constant carries a display name plus an
 * optional second name. Only ADD_TO_PRINCIPAL sets pieDisplayName; every other constant leaves it
 * null, so any reader of that field must handle null.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public enum Method {
	@SerializedName("addToPrincipal")
	ADD_TO_PRINCIPAL("Add interest to principal", "Add income to principal"),

	@SerializedName("payToBankCheque")
	PAY_TO_BANK_CHEQUE("Pay by bank cheque", null),

	@SerializedName("payToSuspenseAccount")
	PAY_TO_SUSPENSE_ACCOUNT("Pay to suspense account", null),

	@SerializedName("payNominated")
	PAY_NOMINATED("Pay to", null),

	@SerializedName("reinvest")
	REINVEST("Renew existing product", null),

	@SerializedName("reinvestSpecialTD22")
	REINVEST_SPECIAL_TD22("Runon to new product", null);

	@NonNull private final String displayName;
	@Nullable private final String pieDisplayName;

	@SuppressWarnings({ "NonNullFieldIsNotInitialized", "unused" })
	Method(@NonNull String displayName, @Nullable String pieDisplayName) {
		this.displayName = displayName;
		this.pieDisplayName = pieDisplayName;
	}
}
