/*
 * Submits a funds transfer between two accounts known to AppState and reports the outcome to the
 * listener installed by setListener. loadAccount looks up both accounts, checks that their count
 * is not negative, and checks that the date is present and parses as ISO. It then sends those
 * counts with the amount, statement details and flags as name-value pairs to the transfer endpoint
 * through fetchTransactions. On success it applies the reply's login data to the current session
 * and rebuilds a TransactionSummary from the same pairs through buildTransferRequest. That summary
 * goes to onLoaded, along with whether authorisation is needed and whether the payment status maps
 * to Retrying. Validation and API failures give onFailure with code -1 and the generic error text.
 */
package fx.transfer.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import plist.ApiException;
import plist.JsonObject;
import app.balances.model.AccountBalances;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import accounts.model.AccountSession;
import accounts.model.store.LoginResponseProcessor;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.core.DateUtil;
import app.core.NameValue;
import app.core.NameValuePair;
import app.style.UiUtils;
import app.ui.contract.StatementHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class TransferFundsPresenter extends ServiceProxy<StatementHandler.StatementListener>
        implements StatementHandler {

    public static final String TAG = "b";

    public final Context context;
    public final ApiService service;
    public final AppState accounts;

    public TransferFundsPresenter(
            @NonNull Context context,
            @NonNull ApiService service,
            @NonNull AppState accounts) {
        super(StatementListener.class);

        this.context = context;
        this.service = service;
        this.accounts = accounts;
    }

    /**
     * Rebuilds the pending transfer from the pairs sent to the service. toAccountIndex is looked
     * up with AppState.getAccountAt, so it must be the index loadAccount stored there from
     * Account.count. Throws IllegalStateException when the index is blank or no account exists at
     * it, and Integer.valueOf throws NumberFormatException for non-numeric text. The context
     * parameter is this presenter, not an Android Context.
     */
    public static TransactionSummary buildTransferRequest(
            TransferFundsPresenter context, List<NameValue> headers) {

        TransactionSummary pendingTransaction = new TransactionSummary();

        String toAccountIndexString = UiUtils.findHeaderValue("toAccountIndex", headers);
        if (StringUtil.isBlank(toAccountIndexString))
            throw new IllegalStateException("To Account index is empty");
        Integer toAccountIndex = Integer.valueOf(toAccountIndexString);

        Account toTransferAccount = context.accounts.getAccountAt(toAccountIndex);
        if (toTransferAccount == null)
            throw new IllegalStateException("To Account is null");

        // balances gets two entries: a blank AccountBalances first, then one carrying the
        // destination account number.
        pendingTransaction.balances = new ArrayList<>();
        pendingTransaction.balances.add(new AccountBalances());

        AccountBalances toTransferAccBalance = new AccountBalances();
        toTransferAccBalance.accountId = toTransferAccount.accountNumber;
        pendingTransaction.balances.add(toTransferAccBalance);

        // Amount
        pendingTransaction.amount = UiUtils.findHeaderValue("amountString", headers);

        // Amount and date are copied as the strings that were sent; fromAccountIndex and the
        // statement fields are not read back.
        pendingTransaction.date = UiUtils.findHeaderValue("paymentDate", headers);

        return pendingTransaction;
    }

    @Override
    public void setListener(StatementListener listener) {
        // Replaces the inherited target with a WeakProxies proxy around listener, using the
        // listener class given to the constructor.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void loadAccount(
            @NonNull String fromTransferAccountId,
            @NonNull PaymentRequest request,
            boolean authorise,
            boolean isDragDrop) {
        // Each check below ends in onFailure(-1, generic error) without calling the service; a
        // negative count is treated like a missing account.
        Account fromTransferAccount = accounts.getAccountById(fromTransferAccountId);
        if (fromTransferAccount == null || fromTransferAccount.count < 0)
            target.onFailure(-1, context.getString(R.string.error_generic));
        else {
            // Requires request.toPayee to be set; only its fundsTransfer part is checked for null
            // here.
            PaymentRequest.PaymentDestination.FundsTransferDetails toTransferTo = request.toPayee.fundsTransfer;
            if (toTransferTo == null)
                target.onFailure(-1, context.getString(R.string.error_generic));
            else {
                Account toTransferAccount = accounts.getAccountById(toTransferTo.account);
                if (toTransferAccount == null || toTransferAccount.count < 0)
                    target.onFailure(-1, context.getString(R.string.error_generic));
                else if (StringUtil.isBlank(request.date))
                    target.onFailure(-1, context.getString(R.string.error_generic));
                else {

                    try {
                        // Only validates the date format; the parsed value is not used
                        DateUtil.parseIsoDate(request.date);
                    } catch (ParseException e) {
                        target.onFailure(-1, context.getString(R.string.error_generic));
                        // Stops before any request is built.
                        return;
                    }

                    // The accounts' count values, not their ids, identify them to the service; for
                    // example, counts 0 and 2 are sent as "0" and "2".
                    final int fromAccountIndex = fromTransferAccount.count;
                    final int toAccountIndex = toTransferAccount.count;

                    // The success callback reuses this list for buildTransferRequest.
                    final List<NameValue> values = new ArrayList<>();
                    values.add(new NameValuePair(
                            "fromAccountIndex",
                            Integer.toString(fromAccountIndex)));
                    values.add(new NameValuePair(
                            "toAccountIndex",
                            Integer.toString(toAccountIndex)));
                    values.add(new NameValuePair(
                            "amountString",
                            request.amount));
                    values.add(new NameValuePair(
                            "paymentDate",
                            request.date));
                    // Requires toStatementDetails and fromStatementDetails to be set; their fields
                    // are sent as given.
                    values.add(new NameValuePair(
                            "toAccountParticulars",
                            request.toStatementDetails.particulars));
                    values.add(new NameValuePair(
                            "toAccountCode",
                            request.toStatementDetails.code));
                    values.add(new NameValuePair(
                            "toAccountReference",
                            request.toStatementDetails.reference));
                    values.add(new NameValuePair(
                            "fromAccountParticulars",
                            request.fromStatementDetails.particulars));
                    values.add(new NameValuePair(
                            "fromAccountCode",
                            request.fromStatementDetails.code));
                    values.add(new NameValuePair(
                            "fromAccountReference",
                            request.fromStatementDetails.reference));
                    // Both flags are sent as "true" or "false".
                    values.add(new NameValuePair(
                            "authTransfer",
                            Boolean.toString(authorise)));
                    values.add(new NameValuePair(
                            "dragDropInitiated",
                            Boolean.toString(isDragDrop)));

                    // Passes the operation tag, the path, "FundsTransferResponse" and the pairs;
                    // results come back through the callback below.
                    service.fetchTransactions(
                            "TransferFundsPost",
                            "/app/xml/v2/payment/transfer",
                            "FundsTransferResponse",
                            values,
                            new ApiService.ApiFullCallback() {

                                // Service failures reach the listener as onFailure and service
                                // warnings as onWarning. A null message becomes an empty string
                                // rather than the generic error.
                                @Override
                                public void onFailure(int type, @Nullable String message) {
                                    target.onFailure(type, message == null ? "" : message);
                                }

                                @Override
                                public void onSuccess(@NonNull JsonObject response, @NonNull JsonObject data) {
                                    try {
                                        // Session state from data is applied before the summary is
                                        // built.
                                        new LoginResponseProcessor(AccountSession.current, data, null)
                                                .applyLoginResponse(context);

                                        TransactionSummary pendingTransaction =
                                                buildTransferRequest(TransferFundsPresenter.this, values);

                                        // A missing status string gives false; otherwise the
                                        // result is true only when fromCode maps the string to
                                        // PaymentStatus.Retrying.
                                        String paymentStatusStr = response.getString("paymentStatus");
                                        boolean isTransferActive = paymentStatusStr != null &&
                                                BasePayment.PaymentStatus.fromCode(paymentStatusStr) ==  BasePayment.PaymentStatus.Retrying;

                                        // onLoaded gets the server's authNeeded flag and,
                                        // separately, the authorise flag this call was made with.
                                        boolean isAuthorise = response.getBoolean("authNeeded");
                                        target.onLoaded(
                                                pendingTransaction,
                                                isAuthorise,
                                                authorise,
                                                isTransferActive);
                                    } catch (ApiException ex) {
                                        // An ApiException raised anywhere in this block becomes
                                        // onFailure with code -1 and the generic text.
                                        target.onFailure(
                                                -1,
                                                context.getResources()
                                                        .getString(R.string.error_generic));
                                    }
                                }

                                @Override
                                public void onWarning(int type, @Nullable String message) {
                                    target.onWarning(type, message == null ? "" : message);
                                }
                            });
                }
            }
        }
    }
}
