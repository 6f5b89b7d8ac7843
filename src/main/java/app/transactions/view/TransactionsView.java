/*
 * Callbacks a TransactionsPresenter reaches after attachView: onTransactionsLoaded pairs a query
 * with its matching transactions, alongside a bare onRefresh signal.
 */
package app.transactions.view;

import androidx.annotation.NonNull;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public interface TransactionsView {
    void onTransactionsLoaded(@NonNull String query, @NonNull List<Transaction> transactions);
    void onRefresh();
}
