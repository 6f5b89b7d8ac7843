/*
 * Loads an account's transaction history through ApiService and turns the returned summary into
 * Transaction objects on an AsyncTask worker, then reports the list, warnings or errors to a
 * FilterCallback. setAccount starts the request, and its success callback starts
 * ParseTransactionsTask, whose onPostExecute delivers the result. The view field is shared by
 * those callbacks and is read only at delivery time, so setCallback should run before results
 * arrive; disconnect swaps in the proxy from newEmptyProxy for any later result. The context
 * supplies the error strings and is used for money parsing.
 */
package app.transactions.history;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;
import app.proxy.WeakProxies;
import app.payments.currency.CurrencyRegistry;
import app.style.UiUtils;
import app.transactions.filter.api.TransactionFilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

import plist.JsonObject;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class TransactionHistoryPresenter implements TransactionFilterView {
    // Services
    @NonNull
    public final Context context;
    public final ApiService service;

    // Views
    public FilterCallback view;

    public TransactionHistoryPresenter(@NonNull Context context,
                                       @NonNull ApiService service) {
        this.context = context;
        this.service = service;

        // The view starts as the proxy from newEmptyProxy, so the delivery code below calls it
        // with no null checks, even before setCallback has run.
        this.view = WeakProxies.<FilterCallback>newEmptyProxy(FilterCallback.class);
    }

    @Override
    public void setCallback(@Nullable FilterCallback view) {
        // The view is wrapped by WeakProxies rather than stored directly; a null view is passed to
        // newProxy as given.
        this.view = WeakProxies.newProxy(view, FilterCallback.class);
    }

    /** Results that arrive later reach no view. */
    @Override
    public void disconnect() {
        view = WeakProxies.newEmptyProxy(FilterCallback.class);
    }

    @Override
    public void setAccount(@Nullable Account account) {
        // A null account is ignored: no request is made and no callback fires.
        if (account == null) {
            return;
        }
        // The account's count becomes the accountIndex query parameter; for a count of 3 the URL
        // is /app/xml/transactionhistory.htm?accountIndex=3.
        String serviceUrl = String.format("%s?accountIndex=%d", "/app/xml/transactionhistory.htm", account.count);
        service.confirmPayment("TranSumm", serviceUrl, "TransactionHistoryRequest", new ApiService.ApiFullCallback() {
            @Override
            public void onSuccess(@NonNull JsonObject summary, @NonNull JsonObject data) {
                // Only the summary object is parsed and data is unused. Parsing runs on the
                // AsyncTask background thread, and its result comes back in onPostExecute.
                new ParseTransactionsTask(summary).execute();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Error code 501709 is reported as a successful load with an empty list. Code
                // 600602 passes the server message through unchanged, and every other code
                // replaces the message with the localized transactions-unavailable string.
                if (errorCode == 501709) {
                    view.onTransactionsLoaded(new ArrayList<>());
                } else if (errorCode == 600602) {
                    view.onError(errorCode, message);
                } else {
                    view.onError(errorCode, context.getString(R.string.transummactivity_transactionsunavailable));
                }
            }

            @Override
            public void onWarning(int errorCode, String message) {
                view.onWarning(errorCode, message);
            }
        });
    }

    /**
     * This is an inner, non-static task so that it can read the presenter's context and view.
     * doInBackground parses off the main thread, and onPostExecute delivers the result on it.
     */
    public class ParseTransactionsTask extends AsyncTask<Void, Integer, List<Transaction>> {

        // IMMUTABLE FIELDS
        public final JsonObject summary;

        public ParseTransactionsTask(JsonObject summary) {
            this.summary = summary;
        }

        @Override
        public List<Transaction> doInBackground(Void... unused) {
            return parseTransactions(summary);
        }

        @Override
        public void onPostExecute(List<Transaction> transactionList) {
            super.onPostExecute(transactionList);
            // A null list arises only from a null summary and is reported as error code 3 with the
            // transactions-unavailable string; an empty list still counts as loaded.
            if (transactionList != null) {
                view.onTransactionsLoaded(transactionList);
            } else {
                view.onError(3,
                        context.getString(R.string.transummactivity_transactionsunavailable));
            }
        }

        private List<Transaction> parseTransactions(JsonObject summary) {
            if (summary == null) {
                return null;
            }

            List<Transaction> transactions = new ArrayList<>();
            // Each element of the TransactionHistory array is cast to JsonObject, and its position
            // in the array later becomes the transaction id.
            Vector<Object> transnsVec = summary.getArray("TransactionHistory"); //$NON-NLS-1$

            for (int i = 0; i < transnsVec.size(); i++) {
                JsonObject trans = (JsonObject) transnsVec.get(i);
                Transaction transaction = new Transaction();

                transaction.date = StringUtil.parseDate(trans.getString("transactionDate")); //$NON-NLS-1$

                StringUtil.parseDate(trans.getString("valueDate"));//$NON-NLS-1$

                CurrencyRegistry currencyRegistry = CurrencyRegistry.getInstance();
                String currencyCode = trans.getString("currency"); //$NON-NLS-1$
                // The amount and the running balance are both parsed in the row's currency, which
                // is looked up or created by its code in the CurrencyRegistry singleton.
                Currency currency = currencyRegistry.getOrCreateCurrency(currencyCode);
                transaction.amount = UiUtils.parseMoneyOrNotAvailable(context, trans.getString("amount"), currency);
                String runningBalance = trans.getString("runningBalance");
                // A blank running balance leaves runningBalance unassigned instead of parsing a
                // not-available value.
                if (!StringUtil.isBlank(runningBalance)) {
                    transaction.runningBalance = UiUtils.parseMoneyOrNotAvailable(context, runningBalance, currency);
                }

                // Missing text fields become empty strings. The server names map onto differently
                // named fields: description to label, otherPartyName to payee, particulars to
                // note, code to memo and reference to chequeNumber.
                String label = trans.getString("description"); //$NON-NLS-1$
                if (label == null) {
                    label = ""; //$NON-NLS-1$
                }
                transaction.label = label;

                String payee = trans.getString("otherPartyName"); //$NON-NLS-1$
                if (payee == null) {
                    payee = ""; //$NON-NLS-1$
                }
                transaction.payee = payee;

                String note = trans.getString("particulars"); //$NON-NLS-1$
                if (note == null) {
                    note = ""; //$NON-NLS-1$
                }
                transaction.note = note;
                String memo = trans.getString("code"); //$NON-NLS-1$
                if (memo == null)
                    memo = ""; //$NON-NLS-1$
                transaction.memo = memo;
                String chequeNumber = trans.getString("reference"); //$NON-NLS-1$
                if (chequeNumber == null)
                    chequeNumber = ""; //$NON-NLS-1$
                transaction.chequeNumber = chequeNumber;

                final boolean isRealtimeTransaction = trans.getBoolean("realtimeFlag");
                String transactionTypeGroupCode = trans.getString("transactionTypeGroupCode");
                // Status is chosen from realtimeFlag, the PND group code and status. A row that is
                // not realtime and not PND gets Processed, and a PND row or one with status
                // PENDING gets Pending. A realtime row with another code and another status, such
                // as realtimeFlag true, code POS and status CLEARED, gets no setStatus call.
                if (!isRealtimeTransaction && !"PND".equals(transactionTypeGroupCode)) {
                    transaction.setStatus(Transaction.Status.Processed);
                } else if ("PND".equals(transactionTypeGroupCode) || "PENDING".equals(trans.getString("status"))) {
                    transaction.setStatus(Transaction.Status.Pending);

                    String pendingMessageType = trans.getString("pendingMessageType");
                    if (pendingMessageType == null) {
                        pendingMessageType = ""; //$NON-NLS-1$
                    }
                    // Pending rows default to the Merchant message type and switch to the other
                    // type only when pendingMessageType, upper-cased in the English locale, equals
                    // the fixed literal; a missing value stays Merchant.
                    transaction.pendingMessageType = Transaction.PendingMessageType.Merchant;
                    if (!StringUtil.isBlank(pendingMessageType)
                            && "EXAMPLEBANK".equals(pendingMessageType.toUpperCase(Locale.ENGLISH))) {
                        transaction.pendingMessageType = Transaction.PendingMessageType.BNZ;
                    }
                }
                // The group code is set on every row whichever status branch ran, and it is null
                // when the field is absent.
                transaction.setTransactionCode(transactionTypeGroupCode);

                String subtitle = trans.getString("transactionTypeGroupDescription"); //$NON-NLS-1$
                if (subtitle == null) {
                    subtitle = ""; //$NON-NLS-1$
                }
                transaction.subtitle = subtitle;
                // The id is the row's index in this response, so the third row gets 2; ids are
                // unique only within one parse.
                transaction.transactionId = Integer.toString(i);

                transactions.add(transaction);
            }
            return transactions;
        }
    }
}
