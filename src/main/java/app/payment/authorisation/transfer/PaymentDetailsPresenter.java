/*
 * Fetches authorisation details for one payment id and merges them into the RatedPayment already
 * held in the session state, then reports to the listener through target. The request goes through
 * ApiService.confirmPayment, and its callback handles three outcomes. On success, the payload's
 * payment and debit amounts and an optional exchange rate are written onto the stored payment. The
 * payment is then added back to the store before onSuccess fires. Failures go to onMessage and
 * warnings to onError; both fall back to a general error string when the server text is blank.
 */
package app.payment.authorisation.transfer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import app.account.session.SessionState;
import app.network.api.contract.ApiService;
import app.payments.currency.CurrencyRegistry;
import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.international.authorisation.contract.PaymentAuthorisationContract;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;
import app.proxy.ServiceProxy;
import app.style.UiUtils;
import plist.JsonObject;

public class PaymentDetailsPresenter extends ServiceProxy<PaymentAuthorisationContract.PaymentAuthorisationListener> implements PaymentAuthorisationContract {

    @NonNull
    public final Context context;
    public final ApiService paymentService;
    public final SessionState paymentStore;

    public PaymentDetailsPresenter(@NonNull Context context, @NonNull ApiService paymentService, @NonNull SessionState paymentStore) {
        super(PaymentAuthorisationListener.class);
        this.context = context;
        this.paymentService = paymentService;
        this.paymentStore = paymentStore;
    }

    @Override
    public void loadPaymentDetails(@NonNull final String paymentId) {
        String path = "/app/xml/v2/authorisations/getPaymentAuthorisationDetails.htm?paymentId=" + paymentId;
        paymentService.confirmPayment("AuthorisePaymentDetailsPreAuth", path, "PaymentAuthorisationDetailsResponse",
                new ApiService.ApiFullCallback() {
            @Override
            public void onFailure(int status, @Nullable String content) {
                // Null is treated as empty, so null, empty or whitespace-only text all become the
                // general error message.
                String message = content == null ? "" : content;
                if (message.trim().length() == 0) {
                    message = context.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage);
                }
                target.onMessage(message);
            }

            @Override
            public void onSuccess(@NonNull JsonObject payload, @NonNull JsonObject data) {
                // The response only enriches a payment the session store already holds under this
                // same id; nothing new is created here.
                DisplayablePayment displayablePayment = paymentStore.getAccountByNumber(paymentId);
                // A missing entry or one that is not a RatedPayment yields the general error; the
                // resource id itself is passed as the code, and nothing is stored.
                if (displayablePayment == null || !(displayablePayment instanceof RatedPayment)) {
                    target.onError(R.integer.PaymentDetailsInternational_GeneralErrorCode,
                            context.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage));
                } else {
                    RatedPayment payment = (RatedPayment) displayablePayment;

                    Currency currency = CurrencyRegistry.getInstance().getOrCreateCurrency(payload.getString("paymentCurrencyCode"));
                    // paymentAmount becomes the payment's amount, and debitAmount below becomes
                    // foreignAmount. Each is parsed in the currency named by its own code field.
                    payment.amount = UiUtils.parseMoneyOrNotAvailable(context, payload.getString("paymentAmount"), currency);

                    currency = CurrencyRegistry.getInstance().getOrCreateCurrency(payload.getString("debitAmountCurrencyCode"));
                    payment.foreignAmount = UiUtils.parseMoneyOrNotAvailable(context, payload.getString("debitAmount"), currency);

                    ExchangeRateHistory exchangeRate = null;
                    // A rate is built only when an exchangeRate object exists and holds a numeric
                    // exchangeRate. Otherwise the local is left or reset to null and the payment
                    // gets no new rate.
                    JsonObject exchangeRateJson = payload.getObject("exchangeRate");
                    if (exchangeRateJson != null) {
                        exchangeRate = new ExchangeRateHistory();
                        if (exchangeRateJson.getFloat("exchangeRate") != null) {
                            exchangeRate.rate = exchangeRateJson.getFloat("exchangeRate");

                            // usedAmount is parsed in the currency of the payment's target money,
                            // and convertedAmount in that of its source money. Each is skipped,
                            // leaving that field unset, when its text is blank or when that money
                            // is null.
                            String useAmount = exchangeRateJson.getString("usedAmount");
                            if (payment.getTargetMoney() != null && useAmount != null && useAmount.trim().length() > 0) {
                                exchangeRate.sourceAmount = UiUtils.parseMoneyOrNotAvailable(context, useAmount, payment.getTargetMoney().currency);
                            }

                            String convertedAmount = exchangeRateJson.getString("convertedAmount");
                            if (payment.getSourceMoney() != null && convertedAmount != null && convertedAmount.trim().length() > 0) {
                                exchangeRate.targetAmount = UiUtils.parseMoneyOrNotAvailable(context, convertedAmount, payment.getSourceMoney().currency);
                            }
                            exchangeRate.validitySeconds = exchangeRateJson.getInt("timeToLive");
                        } else {
                            exchangeRate = null;
                        }

                    }
                    if (exchangeRate != null) {
                        payment.addExchangeRate(exchangeRate);
                    }
                    // The payment is put back into the store before the listener runs, so code
                    // reacting to onSuccess reads the updated amounts and rate.
                    paymentStore.addPayment(payment);
                    target.onSuccess(payment);
                }
            }

            @Override
            public void onWarning(int status, @Nullable String content) {
                String message = content == null ? "" : content;
                if (message.trim().length() == 0) {
                    message = context.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage);
                }
                // The status is passed through unchanged as the error code.
                target.onError(status, message);
            }
        });
    }
}
