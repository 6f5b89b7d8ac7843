/*
 * Gson model of a currency quote: its id, expiry, value date and the rate details it applies.
 */
package transfer.model;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class Quote {
    @SerializedName("quoteId") @NonNull
    public String quoteId;
    @SerializedName("expires") @NonNull
    public String expires;
    @SerializedName("valueDate") @NonNull
    public String valueDate;
    @SerializedName("rateDetails") @NonNull
    public RateInfo rateDetails;

    /**
     * Non-static inner class, so code that builds a RateInfo outside Gson needs an enclosing Quote
     * instance; ratePrecision is 0 when the key is absent.
     */
    public class RateInfo {
        @SerializedName("buyCurrency") @NonNull
        public String buyCurrency;
        @SerializedName("sellCurrency") @NonNull
        public String sellCurrency;
        @SerializedName("exchangeRate") @NonNull
        public BigDecimal exchangeRate;
        @SerializedName("ratePrecision")
        public int ratePrecision;
    }
}
