/*
 * Submits a foreign-currency funds transfer and refreshes cached balances from the reply. render
 * serialises the TransactionRequest, posts it to /api/fxtransfer through service.saveCookies, and
 * on success parses a TransactionResponse. The amount and currency become a Labelled summary. Each
 * account found in AppState has its ledger and available balances overwritten with values rounded
 * to its currency's decimal digits. Whether a second approver is needed comes from AppState's
 * authorisation count for FundsTransferFCA, not from the reply. Results reach the inherited target
 * through onReady, onRetry or onFailure, with blank service messages replaced by the generic error
 * text.
 */
package fx.transfer.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import analytics.tracking.LogSink;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.Labelled;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import transfer.model.Amount;
import transfer.model.TransactionRequest;
import transfer.model.TransactionResponse;
import app.ui.contract.ApprovalHandler;

import java.math.BigDecimal;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class FcaTransferFundsPresenter extends ServiceProxy<ApprovalHandler.ApprovalListener>
        implements ApprovalHandler {

    @NonNull
    public final Context context;
    public final ApiService service;
    public final AppState accounts;
    public LogSink logger;

    public FcaTransferFundsPresenter(
            @NonNull Context context,
            @NonNull ApiService service,
            @NonNull AppState accounts,
            @NonNull LogSink logger) {
        super(ApprovalHandler.ApprovalListener.class);

        this.context = context;
        this.service = service;
        this.accounts = accounts;
        this.logger = logger;
    }

    @Override
    public void render(@NonNull TransactionRequest request, boolean authorised) {

        final JsonElement json = new Gson().toJsonTree(request).getAsJsonObject();

        service.saveCookies(
                "FCATransferFunds",
                "/api/fxtransfer",
                json.toString(),
                new ApiService.ApiErrorCallback() {

                    @Override
                    public void onFailure(int type, @Nullable String message) {
                        // Transport failures and server errors go to onRetry; warnings and
                        // unparsable JSON go to onFailure.
                        target.onRetry(
                                type,
                                StringUtil.isBlank(message) ? context.getString(R.string.error_generic) : message);
                    }

                    @Override
                    public void onSuccess(@Nullable String data) {
                        try {
                            // Null or empty data gives a null details object, which the else
                            // branch reports through onRetry with code 3.
                            TransactionResponse details = new Gson().fromJson(data, TransactionResponse.class);
                            if (details != null && details.amountDetails != null) {
                                Amount amount = details.amountDetails;

                                // Built from the two account ids; title holds the amount and
                                // description the currency code, both taken as the response gives
                                // them.
                                Labelled ledgerBalance = new Labelled(details.fromAccount, details.toAccount);
                                ledgerBalance.title = amount.amount;
                                ledgerBalance.description = amount.currency;

                                // More than one required authorisation means a second approver is
                                // needed; a count of 1 or 0 gives false.
                                boolean requiresSecondApprover =
                                        accounts.getAuthorisationCount(PaymentAuthorisationType.FundsTransferFCA) > 1;

                                // Only accounts already known to AppState are updated. The balance
                                // block must also exist, report balances as available and name a
                                // currency; otherwise the source account is left as it is.
                                Account fromAccount = accounts.getAccountById(details.fromAccount);
                                if (null != fromAccount && null != details.fromAccountBalances &&
                                        details.fromAccountBalances.accountBalancesAvailable &&
                                        null != details.fromAccountBalances.currency) {
                                    // Both balances of an account are scaled with the currency
                                    // named in that account's own balance block.
                                    Currency currency = CurrencyRegistry.getInstance()
                                            .getOrCreateCurrency(details.fromAccountBalances.currency);

                                    if (null != details.fromAccountBalances.current) {
                                        // Rounds HALF_UP to the currency's digits; for example,
                                        // 1234.565 at 2 digits becomes 1234.57. The current value
                                        // feeds the ledger balance.
                                        BigDecimal scaledValue = details.fromAccountBalances.current.setScale(
                                                currency.decimalDigits,
                                                BigDecimal.ROUND_HALF_UP);
                                        fromAccount.ledgerBalance = new Money(scaledValue, currency);
                                    }
                                    if (null != details.fromAccountBalances.available) {
                                        BigDecimal scaledValue = details.fromAccountBalances.available.setScale(
                                                currency.decimalDigits,
                                                BigDecimal.ROUND_HALF_UP);

                                        Money availableBalance = new Money(scaledValue, currency);
                                        // When balanceHidden is set, the available balance is
                                        // computed but not stored; the ledger balance above is
                                        // stored either way.
                                        if (!fromAccount.balanceHidden) {
                                            fromAccount.availableBalance = availableBalance;
                                        }
                                    }
                                }

                                // Same update as for the source account, applied to the
                                // destination account with its own balance block and currency.
                                Account toAccount = accounts.getAccountById(details.toAccount);
                                if (null != toAccount && null != details.toAccountBalances &&
                                        details.toAccountBalances.accountBalancesAvailable &&
                                        details.toAccountBalances.currency != null) {
                                    Currency currency = CurrencyRegistry.getInstance()
                                            .getOrCreateCurrency(details.toAccountBalances.currency);
                                    
                                    if (null != details.toAccountBalances.current) {
                                        BigDecimal scaledValue = details.toAccountBalances.current.setScale(
                                                currency.decimalDigits,
                                                BigDecimal.ROUND_HALF_UP);
                                        toAccount.ledgerBalance = new Money(scaledValue, currency);
                                    }
                                    if (null != details.toAccountBalances.available) {
                                        BigDecimal scaledValue = details.toAccountBalances.available.setScale(
                                                currency.decimalDigits,
                                                BigDecimal.ROUND_HALF_UP);

                                        Money availableBalance = new Money(scaledValue, currency);
                                        if (!toAccount.balanceHidden) {
                                            toAccount.availableBalance = availableBalance;
                                        }
                                    }
                                }
                                // authorised is echoed back from the render argument, not read
                                // from the response.
                                target.onReady(ledgerBalance, authorised, requiresSecondApprover);
                            } else
                                target.onRetry(3, context.getString(R.string.error_generic));
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is reported through onFailure, while a null or
                            // amount-less reply above goes to onRetry; both use code 3.
                            UiUtils.logFormattedMessage(
                                    logger,
                                    "ForeignCurrencyTransferFundsProvider",
                                    String.format("Unable to parse response data '%s'", data));
                            target.onFailure(3, context.getString(R.string.error_generic));
                        }
                    }

                    @Override
                    public void onWarning(int type, @Nullable String message) {
                        // Warnings reach onFailure with the service's type code.
                        target.onFailure(
                                type,
                                StringUtil.isBlank(message) ? context.getString(R.string.error_generic) : message);
                    }

                    @Override
                    public void onServerError(int code, @NonNull String field, @Nullable String message) {
                        // Server errors pass the code to onRetry in place of a type; the field
                        // argument is not used.
                        target.onRetry(
                                code,
                                StringUtil.isBlank(message) ? context.getString(R.string.error_generic) : message);
                    }
                });
    }
}
