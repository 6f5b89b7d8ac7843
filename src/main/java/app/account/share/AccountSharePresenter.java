/*
 * Adapts the transfer permissions base class for sharing an account. Transfer-to checks follow the
 * account's isCif value, and every other permission check returns a fixed value.
 * createTransferIntent builds a chooser that shares the account number as plain text. showError
 * looks up the account by hash, runs an account-details query and maps its failure, cancel and
 * warning outcomes onto the inherited listener. disconnect clears that listener.
 */
package app.account.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.network.queries.AccountDetailsQuery;
import app.state.AppState;
import app.transfer.permissions.AbstractTransferPermissions;
import app.style.UiUtils;
import device.info.api.DeviceInfoApi;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;

public class AccountSharePresenter extends AbstractTransferPermissions {

    public DeviceInfoApi editor;

    public AccountSharePresenter(@NonNull Context context,
                          @NonNull ApiService apiService,
                          @NonNull AppState appState,
                          @NonNull LogSink analytics,
                          @NonNull DeviceInfoApi editor) {
        super(context, apiService, appState, analytics);
        this.editor = editor;
    }

    @Override
    public boolean isFundsTransferTo(@NonNull Account to) {
        // Answers with the account's own isCif value; there is no other condition.
        return to.isCif();
    }

    @Override
    public boolean isFundsTransferFrom(@Nullable Account from) {
        return false;
    }

    @Override
    public boolean hasPendingAuthorisation() {
        return false;
    }

    @Override
    public boolean canAuthorise() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean isOverdue() {
        return true;
    }

    /**
     * Requests the details of the account with the given hash and passes the result to the listener
     *
     * @param accountHash The Id/Hash of the account
     *
     */
    @Override
    public void showError(@NonNull String accountHash) {
        // An unknown hash is logged and reported through onActionSuccess with code -1 and the
        // generic error text, and no query is sent.
        Account account = appState.getAccountById(accountHash);
        if (account == null) {
            UiUtils.logFormattedMessage(logSink, "BusinessAccountDetailsProvider", "Unable to find an account for the supplied hash.");
            listener.onActionSuccess(-1, context.getString(R.string.error_generic));
            return;
        }
        AccountDetailsQuery query = new AccountDetailsQuery();
        // The query identifies the account by its count value, not by the hash.
        query.accountIndex = account.count;
        // Each callback reads the listener field when it runs, so it reaches whatever listener is
        // set at that moment rather than the one set when the query started.
        apiService.executeQuery(query, new ApiService.ApiVoidCallback() {
            @Override
            public void onFailure(int code, @Nullable String message) {
                AccountSharePresenter.this.listener.onActionFailure(code, message);
            }

            @Override
            public void onCancel() {
                AccountSharePresenter.this.listener.onDismiss();
            }

            @Override
            public void onWarning(int code, @Nullable String message) {
                // A null warning message becomes the generic error string; for example, a warning
                // of (2, null) reaches the listener as (2, generic error text).
                String errorMessage = message == null ? AccountSharePresenter.this.context.getString(R.string.error_generic) : message;
                AccountSharePresenter.this.listener.onActionSuccess(code, errorMessage);
            }
        });
    }

    /** Later results reach no listener. */
    @Override
    public void disconnect() {
        setListener(null);
    }

    @Override
    public boolean canPayCreditCard(@NonNull CreditCardAccount account) {
        return false;
    }

    @SuppressLint("NewApi")
    @NonNull
    @Override
    public Intent createTransferIntent(@NonNull Account account) {
        // ACTION_SEND with an EXTRA_TEXT extra and the text/plain type lets any app that accepts
        // shared text receive it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The account's formattedAccountNumber is inserted into the share text resource.
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.AccountSummary_ShareText, account.formattedAccountNumber));
        shareIntent.setType("text/plain");
        // Wrapping the intent in a chooser shows the system app picker with the share title; the
        // null third argument supplies no IntentSender for the chosen app.
        return Intent.createChooser(shareIntent, context.getString(R.string.AccountSummary_ShareTitle), null);
    }
}
