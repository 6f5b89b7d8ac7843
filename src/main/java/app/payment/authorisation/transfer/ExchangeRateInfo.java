/*
 * Gson-mapped exchange rate with its precision; the getter exposes only the rate.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ExchangeRateInfo
    {
    /**
     * Stays 0 when absent from the JSON.
     */
    @SerializedName("ratePrecision")
    private int ratePrecision;

    @SerializedName("exchangeRate")
    private BigDecimal exchangeRate;

    @Nullable
    public BigDecimal getExchangeRate()
        {
        return this.exchangeRate;
        }
    }
