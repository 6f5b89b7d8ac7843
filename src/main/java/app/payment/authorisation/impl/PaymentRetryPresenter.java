/*
 * Retries a payment held in the app state and applies the server's answer to it. `cancelPayment`
 * looks the payment up by id, builds a retry URL from its type code and `memo2`, and posts its
 * `memo` as an update token through the requester. Every callback outcome is routed to the target
 * listener. On success, `applyBalances` parses the response, sets the payment's status and, for
 * Pending or Processed payments, rewrites the debit and credit account balances in place. It then
 * reports either the loaded payment or, for a Retrying status, an insufficient funds failure.
 * Balances the server does not supply are replaced by a placeholder `Money` whose text says the
 * balance is not available.
 */
package app.payment.authorisation.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.network.api.contract.ApiService;
import app.payments.authorise.footnote.PaymentBalances;
import app.payments.authorise.footnote.UnsupportedPaymentTypeException;
import app.payments.model4.DisplayablePayment;
import app.payments.ui.contract.BillPaymentView;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import analytics.tracking.LogSink;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

/**
 * Retries a payment and applies the returned payment status and account balances.
 */
public class PaymentRetryPresenter extends ServiceProxy<BillPaymentView.BillPaymentListener> implements BillPaymentView {
    public final AppState accountStore;
    public final ApiService requester;
    @NonNull public final Context context;
    public final LogSink errorLogger;

    public PaymentRetryPresenter(@NonNull Context context, @NonNull AppState accountStore,
                                 @NonNull ApiService requester, @NonNull LogSink errorLogger) {
        super(BillPaymentView.BillPaymentListener.class);
        this.context = context;
        this.requester = requester;
        this.accountStore = accountStore;
        this.errorLogger = errorLogger;
    }

    @Override
    public void cancelPayment(@NonNull final String paymentId) {
        // The found payment must be a `DisplayablePayment`, or the cast throws. A missing payment
        // is logged and reported as failure code -2, and no request is sent.
        DisplayablePayment payment = (DisplayablePayment) accountStore.findPayment(paymentId);

        if (payment == null) {
            UiUtils.logFormattedMessage(errorLogger, "BusinessPaymentRetryRequestProvider",
                    String.format("Unable to retry payment for id=%s, payment is null.", paymentId));
            target.onFailure(-2,
                    context.getString(R.string.Error_GenericNonFatal));
            return;
        }

        // `paymentUrl` throws `UnsupportedPaymentTypeException` for an unhandled type, before any
        // request is made.
        final String url = paymentUrl(payment);

        JsonObject content = new JsonObject();
        // The request body is a single-property JSON object, for example
        // `{"updateToken":"<memo>"}`.
        content.addProperty("updateToken", payment.memo);

        requester.saveCookies("PaymentsRetry", url, content.toString(), new ApiService.ApiErrorCallback() {
            /**
             * Success callback for payment retry.
             *
             * @param response JSON response containing updated Payment Status/Balances
             */
            @Override
            public void onSuccess(@Nullable String response) {
                // `applyBalances` mutates the payment instance found above, so its status and
                // account balances change in place.
                applyBalances(payment, response);
            }

            /**
             * Called on error.
             *
             * @param statusCode  HTTP Status code.
             * @param errorString Possible String explaining the error/needed info.
             */
            @Override
            public void onFailure(int statusCode, @Nullable String errorString) {
                // A null message becomes an empty string, so the listener never receives null.
                errorString = errorString == null ? "" : errorString;
                target.onFailure(statusCode, errorString);
            }

            /**
             * Called on server errors.
             *
             * @param statusCode      HTTP Status code.
             * @param code            Error Code.
             * @param divClearMessage Message explaining the error.
             */
            @Override
            public void onServerError(int statusCode, @NonNull String code, @Nullable String divClearMessage) {
                // The server's error code string is not forwarded. Only the status and message
                // reach the listener, as a failure.
                divClearMessage = divClearMessage == null ? "" : divClearMessage;
                target.onFailure(statusCode, divClearMessage);
            }

            /**
             * Called on warnings.
             *
             * @param statusCode  HTTP Status code.
             * @param errorString Possible String explaining the error/needed info.
             */
            @Override
            public void onWarning(int statusCode, @Nullable String errorString) {
                errorString = errorString == null ? "" : errorString;
                // A warning is reported through `onSuccess`, not `onFailure`, with the status and
                // normalised message.
                target.onSuccess(statusCode, errorString);
            }
        });
    }

    /**
     * Maps the payment type to a two-letter path segment. For example, a Payroll payment with
     * `memo2` "X" gives "/api/payments/PR/X/retry".
     */
    private String paymentUrl(DisplayablePayment payment) {
        StringBuilder paymentUrl = new StringBuilder("/api/payments/");
        switch (payment.paymentType.code) {
            case BillPayment:
                paymentUrl.append("BP");
                break;
            case TaxPayment:
                paymentUrl.append("TP");
                break;
            case Payroll:
                paymentUrl.append("PR");
                break;
            case FundsTransfer:
                paymentUrl.append("FT");
                break;
            case DirectCredit:
                paymentUrl.append("DC");
                break;
            default:
                throw new UnsupportedPaymentTypeException("Unsupported payment type for retry",
                        payment.paymentType.code);
        }
        return paymentUrl.append("/").append(payment.memo2).append("/retry").toString();
    }

    private void applyBalances(DisplayablePayment payment, String responseContent) {
        Gson gson = new GsonBuilder().create();
        try {
            PaymentBalances paymentBalances = gson.fromJson(responseContent, PaymentBalances.class);
            // Gson returns null for a null or empty response, so a null `paymentBalances` is
            // treated like a missing status.
            String paymentStatusCode = paymentBalances == null ? null : paymentBalances.getPaymentStatus();
            // A missing or empty status code is reported as a failure with code 3, the same as a
            // parse failure.
            if (paymentStatusCode == null || paymentStatusCode.isEmpty()) {
                target.onFailure(3,
                        context.getString(R.string.general_fatal_error));
            } else {
                payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(paymentStatusCode));
                // Only Pending and Processed statuses update account balances. For any other
                // status, the accounts keep their existing values.
                if (payment.paymentStatus == BasePayment.PaymentStatus.Pending
                        || payment.paymentStatus == BasePayment.PaymentStatus.Processed) {
                    applyPrimaryAccountBalances(payment, paymentBalances);
                    applyTransferAccountBalances(payment, paymentBalances);
                }
                // Retrying is reported as failure 1000001 with the insufficient funds message,
                // even though the new status has already been set on the payment.
                if (payment.paymentStatus == BasePayment.PaymentStatus.Retrying) {
                    target.onFailure(1000001, context.getString(R.string
                            .PaymentDetails_RetryInsufficientFunds));
                } else {
                    target.onPaymentLoaded(payment);
                }
            }
        } catch (JsonParseException e) {
            UiUtils.logRuntimeError(errorLogger, "BusinessPaymentRetryRequestProvider", "Unable to parse payment");
            target.onFailure(3,
                    context.getString(R.string.general_fatal_error));
        }
    }

    /**
     * Updates the debit account in place and does nothing when there is none. With a from-account
     * id and an available balance, each value comes from the response or falls back to the
     * placeholder. Without either, both the ledger and available balances get the placeholder. An
     * account with a hidden balance never has its available balance changed, but its ledger
     * balance is always replaced.
     */
    public final void applyPrimaryAccountBalances(DisplayablePayment payment, PaymentBalances paymentBalances) {
        if (payment.getDebitAccount() != null) {
            if (paymentBalances.getFromAccountId() != null) {
                if (paymentBalances.isFromBalanceAvailable()) {
                    if (paymentBalances.getFromAvailableBalance() != null) {
                        Money balance = new Money(paymentBalances.getFromAvailableBalance());
                        Account account = payment.getDebitAccount();
                        // An obfuscated available balance is left unchanged
                        if (!account.balanceHidden) {
                            account.availableBalance = balance;
                        }
                    } else {
                        unavailableBalance();
                        Account account = payment.getDebitAccount();
                        Money balance = unavailableBalance();
                        if (!account.balanceHidden) {
                            account.availableBalance = balance;
                        }
                    }
                    if (paymentBalances.getFromCurrentBalance() != null) {
                        payment.getDebitAccount().ledgerBalance = new Money(paymentBalances.getFromCurrentBalance());
                    } else {
                        payment.getDebitAccount().ledgerBalance = unavailableBalance();
                    }
                } else {
                    payment.getDebitAccount().ledgerBalance = unavailableBalance();
                    Account account = payment.getDebitAccount();
                    Money balance = unavailableBalance();
                    if (!account.balanceHidden) {
                        account.availableBalance = balance;
                    }
                    unavailableBalance();
                }
            } else {
                payment.getDebitAccount().ledgerBalance = unavailableBalance();
                Account account = payment.getDebitAccount();
                Money balance = unavailableBalance();
                if (!account.balanceHidden) {
                    account.availableBalance = balance;
                }
                unavailableBalance();
            }
        }
    }

    /**
     * Mirrors the debit logic for the credit account. When the to-balance is available, only a
     * FundsTransfer updates the credit account and other types leave it untouched. When the id is
     * missing or the balance is unavailable, the placeholder is applied whatever the payment type.
     */
    public final void applyTransferAccountBalances(DisplayablePayment payment, PaymentBalances paymentBalances) {
        if (payment.getCreditAccount() != null) {
            if (paymentBalances.getToAccountId() != null) {
                if (paymentBalances.isToBalanceAvailable()) {
                    // For a FundsTransfer, the available balance follows the same hidden-balance
                    // rule as the debit account.
                    if (payment.paymentType.code == PaymentType.PaymentTypeCode.FundsTransfer) {
                        if (paymentBalances.getToAvailableBalance() != null) {
                            Money balance = new Money(paymentBalances.getToAvailableBalance());
                            Account account = payment.getCreditAccount();
                            if (!account.balanceHidden) {
                                account.availableBalance = balance;
                            }
                        } else {
                            unavailableBalance();
                            Account account = payment.getCreditAccount();
                            Money balance = unavailableBalance();
                            if (!account.balanceHidden) {
                                account.availableBalance = balance;
                            }
                        }
                        if (paymentBalances.getToCurrentBalance() != null) {
                            payment.getCreditAccount().ledgerBalance = new Money(paymentBalances.getToCurrentBalance());
                        } else {
                            payment.getCreditAccount().ledgerBalance = unavailableBalance();
                        }
                    }
                } else {
                    payment.getCreditAccount().ledgerBalance = unavailableBalance();
                    Account account = payment.getCreditAccount();
                    Money balance = unavailableBalance();
                    if (!account.balanceHidden) {
                        account.availableBalance = balance;
                    }
                    unavailableBalance();
                }
            } else {
                payment.getCreditAccount().ledgerBalance = unavailableBalance();
                Account account = payment.getCreditAccount();
                Money balance = unavailableBalance();
                if (!account.balanceHidden) {
                    account.availableBalance = balance;
                }
                unavailableBalance();
            }
        }
    }

    /**
     * Each call builds a new `Money` in the base currency whose text is the "balance not
     * available" string, so no placeholder instance is shared between accounts.
     */
    public final Money unavailableBalance() {
        return new Money(Currency.baseCurrency, context.getString(R.string.PaymentDetailsDomestic_BalanceNotAvailable));
    }
}
