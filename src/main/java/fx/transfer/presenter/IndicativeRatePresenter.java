/*
 * Fetches an indicative exchange rate for a currency pair and transfer type and hands it to the
 * view. showDialog builds a query URL from the buy currency, sell currency and transfer type, then
 * calls service.loadAccounts. On success, the first element of the reply's rates array is read as
 * an ExchangeRate2 and wrapped in a ScaledAmount with its precision and reference. Results go to
 * the view field, which setView fills; the inherited target is not used here. An unavailable rate,
 * whether from a service failure or an unusable reply, yields onCancel with a rate-not-available
 * message, while warnings go to onFailure.
 */
package fx.transfer.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.network.api.contract.ApiService;
import app.payments.exchangerate.ScaledAmount;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import transfer.model.ExchangeRate2;
import app.ui.contract.PaymentHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class IndicativeRatePresenter extends ServiceProxy<PaymentHandler.PaymentListener>
        implements PaymentHandler {
    /**
     * Set only by setView; every callback below reports through it.
     */
    public PaymentHandler.PaymentListener view;

    @NonNull
    public final Context context;
    public final ApiService service;

    public IndicativeRatePresenter(@NonNull Context context, @NonNull ApiService service) {
        super(PaymentHandler.PaymentListener.class);

        this.context = context;
        this.service = service;
    }

    @Override
    public void showDialog(@NonNull String sellCurrency, @NonNull String buyCurrency, @NonNull String transferType) {
        // For example, sell "NZD", buy "USD" and type "X" give
        // /api/rates/indicative?customerBuy=USD&customerSell=NZD&transactionType=X.
        String fxIndicativeRateUrl = "/api/rates/indicative?customerBuy=" + buyCurrency +
                "&customerSell=" + sellCurrency + "&transactionType=" + transferType;

        this.service.loadAccounts(
                "FXIndicativeRate",
                fxIndicativeRateUrl,
                new ApiService.ApiResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable String data) {
                        ExchangeRate2 exchangeRate = null;
                        // getAsJsonArray throws IllegalStateException when rates is not an array,
                        // and Gson throws JsonParseException for bad JSON; both leave exchangeRate
                        // null.
                        try {
                            JsonObject detailedExchangeRateResponse = new Gson().fromJson(data, JsonObject.class);
                            // Only the first entry under "rates" is used. A missing or unreadable
                            // response, missing rates or an empty list leads to onCancel(3) with the
                            // rate-not-available message.
                            if (detailedExchangeRateResponse != null &&
                                    detailedExchangeRateResponse.get("rates") != null &&
                                    detailedExchangeRateResponse.get("rates").getAsJsonArray().size() != 0) {
                                JsonElement rates = detailedExchangeRateResponse.get("rates").getAsJsonArray().get(0);
                                exchangeRate = new Gson().fromJson(rates.toString(), ExchangeRate2.class);
                            }
                        } catch (JsonParseException | IllegalStateException e) {
                            exchangeRate = null;
                        }

                        if (exchangeRate != null) {
                            // The rate, its precision and its reference are passed straight to
                            // ScaledAmount.
                            ScaledAmount scaledAmount = new ScaledAmount(exchangeRate.exchangeRate,
                                    exchangeRate.ratePrecision, exchangeRate.rateReference);
                            view.onComplete(scaledAmount);
                        } else {
                            view.onCancel(
                                    3,
                                    context.getString(R.string.TransferFunds_IndicativeRateNotAvailableErrorMessage));
                        }
                    }

                    @Override
                    public void onFailure(int type, @Nullable String error) {
                        // The service's error text is dropped; on failure the view always gets the
                        // rate-not-available message.
                        view.onCancel(
                                type,
                                context.getString(R.string.TransferFunds_IndicativeRateNotAvailableErrorMessage));
                    }

                    @Override
                    public void onWarning(int type, @Nullable String error) {
                        // Only warnings keep the service text, falling back to error_generic when
                        // it is blank.
                        view.onFailure(
                                type,
                                StringUtil.isBlank(error) ? context.getString(R.string.error_generic) : error);
                    }
                });
    }

    /**
     * Null is accepted and wrapped like any listener; each call replaces the previous proxy.
     */
    public void setView(@Nullable PaymentHandler.PaymentListener view) {
        this.view = WeakProxies.newProxy(view, PaymentHandler.PaymentListener.class);
    }
}
