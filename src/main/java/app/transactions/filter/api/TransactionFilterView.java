/*
 * Contract for a disconnectable transaction filter: a caller sets the account and a callback,
 * either of which may be null. The callback receives the loaded transactions, or an error or
 * warning, each with an integer code and a non-null message.
 */
package app.transactions.filter.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public interface TransactionFilterView extends Disconnectable {
    void setCallback(@Nullable TransactionFilterView.FilterCallback callback);

    void setAccount(@Nullable Account account);

    interface FilterCallback {
        void onError(int what, @NonNull String errorMessage);

        void onWarning(int what, @NonNull String message);

        void onTransactionsLoaded(@NonNull List<Transaction> transactions);
    }
}
