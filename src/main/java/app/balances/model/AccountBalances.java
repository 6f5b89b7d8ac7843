/*
 * Gson-mapped balance record for one account, with raw and pre-formatted current and available
 * amounts.
 */
package app.balances.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a single AccountBalances record from the service
 */
public class AccountBalances {

    /**
     * Defaults to false, so a response without this key reads as balances unavailable.
     */
    @SerializedName("accountBalancesAvailable")
    public boolean accountBalancesAvailable = false;

    @SerializedName("available")
    public @Nullable
    BigDecimal available = null;

    @SerializedName("current")
    public @Nullable
    BigDecimal current = null;

    @SerializedName("accountId")
    public @NonNull
    String accountId = "";

    @SerializedName("currency")
    public @Nullable
    String currency = null;

    /**
     * The JSON key formattedCurrencyCurrentBalance maps to a shorter field name, and the same
     * pattern applies to the available balance below.
     */
    @SerializedName("formattedCurrencyCurrentBalance")
    public @Nullable
    String formattedCurrentBalance = null;

    @SerializedName("formattedCurrencyAvailableBalance")
    public @Nullable
    String formattedAvailableBalance = null;

}
