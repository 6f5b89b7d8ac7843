/*
 * Gson-mapped amount and currency code pair; both getters return null when the JSON omits the key.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MoneyAmount
    {
    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("currency")
    private String currency;

    @Nullable
    public BigDecimal getAmount()
        {
        return amount;
        }

    @Nullable
    public String getCurrency()
        {
        return currency;
        }
    }
