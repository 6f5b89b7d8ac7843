/*
 * Requests a quoted FX rate for a transfer. handleResult serialises the TransferRequest with Gson
 * and posts it to /api/fxquote through service.saveCookies. The callback turns the reply into a
 * CurrencyAmount for the inherited target listener. A reply counts as valid only when it has a
 * quote id, a rate block with both currency codes and a positive precision; anything else, or
 * malformed JSON, ends in the generic error text. Service failures, warnings and server errors are
 * passed on with the service message, or with the generic text when that message is blank.
 */
package fx.transfer.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.CurrencyAmount;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import transfer.model.Quote;
import transfer.model.TransferRequest;
import app.ui.contract.ResultHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class FcaQuotedRatePresenter extends ServiceProxy<ResultHandler.ResultListener>
        implements ResultHandler {

    @NonNull
    public final Context context;
    public final ApiService service;
    public final AppState accounts;
    public final LogSink logger;

    public FcaQuotedRatePresenter(
            @NonNull Context context,
            @NonNull ApiService service,
            @NonNull AppState accounts,
            @NonNull LogSink logger) {
        super(ResultHandler.ResultListener.class);

        this.context = context;
        this.service = service;
        this.accounts = accounts;
        this.logger = logger;
    }

    @Override
    public void handleResult(@NonNull TransferRequest request) {

        final JsonElement json = new Gson().toJsonTree(request).getAsJsonObject();

        service.saveCookies(
                "CreateFCATransferQuotedRate",
                "/api/fxquote",
                json.toString(),
                new ApiService.ApiErrorCallback() {

                    @Override
                    public void onFailure(int type, @Nullable String message) {
                        // Failures and server errors both reach onMessage; only warnings reach
                        // onError, which keeps the service's type code.
                        target.onMessage(errorOrDefault(FcaQuotedRatePresenter.this, message));
                    }

                    @Override
                    public void onSuccess(@Nullable String data) {
                        try {
                            // Gson returns null for null or empty data, so such a reply falls to
                            // the else branch below instead of throwing.
                            Quote quoteDetails = new Gson().fromJson(data, Quote.class);
                            // Each check guards a field that is read below; ratePrecision is only
                            // checked here and is not copied into the result.
                            if (quoteDetails != null &&
                                    !StringUtil.isBlank(quoteDetails.quoteId) &&
                                    quoteDetails.rateDetails != null &&
                                    !StringUtil.isBlank(quoteDetails.rateDetails.buyCurrency) &&
                                    !StringUtil.isBlank(quoteDetails.rateDetails.sellCurrency) &&
                                    quoteDetails.rateDetails.ratePrecision > 0) {

                                // The quote id is the CurrencyAmount constructor argument, and
                                // both currency codes are resolved through the shared
                                // CurrencyRegistry instance.
                                CurrencyAmount exchangeRate = new CurrencyAmount(quoteDetails.quoteId);
                                // The sell currency becomes sellCurrency and the buy currency
                                // becomes buyCurrency.
                                exchangeRate.sellCurrency = CurrencyRegistry.getInstance()
                                        .getOrCreateCurrency(quoteDetails.rateDetails.sellCurrency);
                                exchangeRate.buyCurrency = CurrencyRegistry.getInstance()
                                        .getOrCreateCurrency(quoteDetails.rateDetails.buyCurrency);
                                exchangeRate.amount = quoteDetails.rateDetails.exchangeRate;
                                // The validity period comes from AppState's FX rate time-to-live,
                                // not from the quote response.
                                exchangeRate.validitySeconds = accounts.getFxRateTimeToLive();
                                target.onSuccess(exchangeRate);
                            } else {
                                UiUtils.logFormattedMessage(
                                        logger,
                                        "CreateFCATransferPreAuthorisationDetailsProvider",
                                        String.format("Unable to parse response data '%s'", data));
                                // A parsable but incomplete reply goes to onMessage, whereas
                                // malformed JSON in the catch below goes to onError with code 3.
                                target.onMessage(context.getString(R.string.error_generic));
                            }
                        } catch (JsonSyntaxException e) {
                            UiUtils.logFormattedMessage(
                                    logger,
                                    "CreateFCATransferPreAuthorisationDetailsProvider",
                                    String.format("Unable to parse response data '%s'", data));
                            target.onError(3, context.getString(R.string.error_generic));
                        }

                    }

                    @Override
                    public void onWarning(int type, @Nullable String message) {
                        // Warnings go to onError and keep the service's type code.
                        target.onError(type, errorOrDefault(FcaQuotedRatePresenter.this, message));
                    }

                    @Override
                    public void onServerError(int code, @NonNull String field, @Nullable String message) {
                        target.onMessage(errorOrDefault(FcaQuotedRatePresenter.this, message));
                    }
                });
    }

    /**
     * Returns the message unchanged unless StringUtil.isBlank reports it blank, in which case it
     * returns the localised generic error; for example, null becomes the error_generic text, while
     * "Rate expired" passes through as is.
     */
    public static String errorOrDefault(FcaQuotedRatePresenter presenter, String message) {
        return StringUtil.isBlank(message) ? presenter.context.getString(R.string.error_generic) : message;
    }
}
