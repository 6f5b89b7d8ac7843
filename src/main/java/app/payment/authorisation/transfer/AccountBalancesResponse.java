/*
 * Gson maps this response's JSON into balances for the source and destination accounts and a count
 * of authorised items. Absent account keys leave those fields null.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class AccountBalancesResponse {

    @SerializedName("fromAccountBalances") private AccountBalance fromAccountBalances;
    @SerializedName("toAccountBalances") private AccountBalance toAccountBalances;
    /**
     * A primitive, so this reads 0 when the key is missing.
     */
    @SerializedName("numberAuthorised") private int numberAuthorised;

    public AccountBalancesResponse() {
    }

    @Nullable
    public AccountBalance getFromAccountBalances() {
        return fromAccountBalances;
    }

    public int getNumberAuthorised() {
        return numberAuthorised;
    }

    @Nullable
    public AccountBalance getToAccountBalances() {
        return toAccountBalances;
    }
}
