/*
 * Gson maps this FX quote into an exchange-rate block and buy and sell amounts, each null when its
 * key is absent. TransferDetailsPresenter.convertToExchangeRate throws unless every part is
 * present.
 */
package app.payment.authorisation.transfer;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class FxQuoteResponse {

    @SerializedName("exchangeRate") private ExchangeRateInfo exchangeRate;
    @SerializedName("buyAmount") private MoneyAmount buyAmount;
    @SerializedName("sellAmount") private MoneyAmount sellAmount;

    public FxQuoteResponse() {
    }

    @Nullable
    public MoneyAmount getBuyAmount() {
        return buyAmount;
    }

    @Nullable
    public ExchangeRateInfo getExchangeRate() {
        return exchangeRate;
    }

    @Nullable
    public MoneyAmount getSellAmount() {
        return sellAmount;
    }
}
