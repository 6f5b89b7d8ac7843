/*
 * Gson model of one exchange rate between a buy and a sell currency, with its precision and an
 * optional reference.
 */
package transfer.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class ExchangeRate2 {

    @SerializedName("buyCurrency") @NonNull
    public String buyCurrency;
    @SerializedName("sellCurrency") @NonNull
    public String sellCurrency;
    /**
     * May be null; ratePrecision falls back to 0 when the JSON omits it.
     */
    @SerializedName("exchangeRate") @Nullable
    public BigDecimal exchangeRate;
    @SerializedName("ratePrecision")
    public int ratePrecision;
    @SerializedName("rateReference") @Nullable
    public String rateReference;
}
