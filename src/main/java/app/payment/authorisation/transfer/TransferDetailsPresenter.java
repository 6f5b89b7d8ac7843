/*
 * Requests an FX quote for a transfer and writes the credit and debit amounts and the quoted rate
 * onto the given RatedPayment, then stores it and notifies the listener. The JSON body carries the
 * payment's memo2 as transferId. It is sent with payment.memo through ApiService.refreshCookies to
 * /api/fxquote, and the reply is parsed with Gson into TransferAmounts. Missing amounts or an
 * incomplete quote throw IllegalArgumentException, which is logged like malformed JSON and
 * reported as a general fatal error. Failures and server errors go to onMessage and warnings to
 * onError, all with text from getErrorMessageOrDefault.
 */
package app.payment.authorisation.transfer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import com.google.gson.JsonSyntaxException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;
import app.account.session.SessionState;
import app.network.api.contract.ApiService;
import app.payments.currency.CurrencyRegistry;
import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.international.authorisation.contract.TransferDetailsContract;
import app.payments.model4.RatedPayment;
import app.proxy.ServiceProxy;
import app.style.UiUtils;

public class TransferDetailsPresenter extends ServiceProxy<TransferDetailsContract.TransferDetailsListener> implements TransferDetailsContract {

    @NonNull
    public final Context context;
    public final ApiService paymentService;
    public final SessionState paymentStore;

    public TransferDetailsPresenter(@NonNull Context context, @NonNull ApiService paymentService, @NonNull SessionState paymentStore) {
        super(TransferDetailsListener.class);
        this.context = context;
        this.paymentService = paymentService;
        this.paymentStore = paymentStore;
    }

    /**
     * Static, but it needs a presenter for its context. Null, empty or whitespace-only text gives
     * the general error string, and anything else is returned untrimmed. For example, "  " yields
     * the default, while " Limit " comes back as " Limit ".
     */
    public static String getErrorMessageOrDefault(TransferDetailsPresenter presenter, String message) {
        if (message == null) {
            message = "";
        }
        return message.trim().length() == 0
                ? presenter.context.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage) : message;
    }

    @Override
    public void loadTransferDetails(@NonNull final RatedPayment payment) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("transferId", payment.memo2);

        paymentService.refreshCookies("AuthoriseTransferDetailsPreAuth", "/api/fxquote", payment.memo,
                jsonBody.toString(), new ApiService.ApiErrorCallback() {
            @Override
            public void onFailure(int status, @Nullable String content) {
                target.onMessage(getErrorMessageOrDefault(TransferDetailsPresenter.this, content));
            }

            @Override
            public void onSuccess(@Nullable String content) {
                Gson gson = new GsonBuilder().create();
                try {
                    // fromJson returns null for null or empty content, and the check below sends
                    // that down the same error path as a missing amount.
                    TransferAmounts result = gson.fromJson(content, TransferAmounts.class);
                    if (result == null || result.getCreditAmount() == null || result.getCreditAmount().getAmount() == null ||
                            result.getDebitAmount() == null || result.getDebitAmount().getAmount() == null) {
                        throw new IllegalArgumentException();
                    }
                    Currency currency = CurrencyRegistry.getInstance().getOrCreateCurrency(result.getCreditAmount().getCurrency());
                    // Amounts are rounded half-up to the currency's decimal digits; for example,
                    // 12.345 in a two-digit currency becomes 12.35. The credit amount becomes
                    // amount and the debit amount foreignAmount.
                    payment.amount = new Money(result.getCreditAmount().getAmount().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

                    currency = CurrencyRegistry.getInstance().getOrCreateCurrency(result.getDebitAmount().getCurrency());
                    payment.foreignAmount = new Money(result.getDebitAmount().getAmount().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

                    // A null quote adds no rate. An incomplete quote throws here, after both
                    // amounts are already written onto the payment but before it is stored or the
                    // listener is told of success.
                    ExchangeRate exchangeRate = convertToExchangeRate(result.getQuotedRate());
                    if (exchangeRate != null) {
                        payment.addExchangeRate(exchangeRate);
                    }
                    paymentStore.addPayment(payment);

                    target.onSuccess(payment);
                } catch (JsonSyntaxException | IllegalArgumentException e) {
                    UiUtils.logException("InternationalTransferPreAuthorisationDetailsProvider", e,
                            "Failed to parse transfer authorisation response");
                    target.onMessage(context.getString(R.string.general_fatal_error));
                }
            }

            @Override
            public void onServerError(int status, @NonNull String rawContent, @Nullable String content) {
                target.onMessage(getErrorMessageOrDefault(TransferDetailsPresenter.this, content));
            }

            @Override
            public void onWarning(int status, @Nullable String content) {
                target.onError(status, getErrorMessageOrDefault(TransferDetailsPresenter.this, content));
            }
        });
    }

    /**
     * Returns null for a null quote; otherwise every amount, currency and the rate must be
     * present, or IllegalArgumentException is thrown for the caller to catch. The sell amount
     * becomes sourceAmount and the buy amount targetAmount, each rounded half-up to its currency's
     * digits.
     */
    public final ExchangeRate convertToExchangeRate(FxQuoteResponse quote) {
        ExchangeRateHistory exchangeRate = null;
        if (quote != null) {
            exchangeRate = new ExchangeRateHistory();
            if (quote.getExchangeRate() == null || quote.getExchangeRate().getExchangeRate() == null ||
                    quote.getBuyAmount() == null || quote.getBuyAmount().getAmount() == null || quote.getBuyAmount().getCurrency() == null ||
                    quote.getSellAmount() == null || quote.getSellAmount().getAmount() == null || quote.getSellAmount().getCurrency() == null) {
                throw new IllegalArgumentException();
            }
            Currency currency = CurrencyRegistry.getInstance().getOrCreateCurrency(quote.getSellAmount().getCurrency());
            exchangeRate.sourceAmount = new Money(quote.getSellAmount().getAmount().
                    setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

            currency = CurrencyRegistry.getInstance().getOrCreateCurrency(quote.getBuyAmount().getCurrency());
            exchangeRate.targetAmount = new Money(quote.getBuyAmount().getAmount()
                    .setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

            // floatValue keeps roughly seven significant digits, so a rate such as 0.612345678 is
            // stored approximately.
            exchangeRate.rate = quote.getExchangeRate().getExchangeRate().floatValue();
            // validitySeconds comes from the store's default, not from the quote.
            exchangeRate.validitySeconds = paymentStore.getFxRateTimeToLive();
        }
        return exchangeRate;
    }
}
