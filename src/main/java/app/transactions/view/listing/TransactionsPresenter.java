/*
 * Contract for paging and searching transactions: a view registers through attachView and
 * detachView, setQuery and setFilter change the search, and getPage, hasMore, getCount and
 * getTotalCount report paging state. Every list it returns is marked NonNull, so implementations
 * hand back an empty list rather than null, while filterTransactions accepts a null input list.
 */
package app.transactions.view.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.transactions.view.TransactionsView;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public interface TransactionsPresenter {

    @NonNull
    List<Transaction> getTransactions(int page, @NonNull String query);

    @NonNull
    List<Transaction> filterTransactions(@Nullable List<Transaction> transactions, int page);

    boolean matchesSearch(@NonNull String query);

    void attachView(@NonNull TransactionsView view);

    void detachView(@NonNull TransactionsView view);

    int getPage();

    boolean hasMore();

    int getCount();

    int getTotalCount();

    @NonNull
    List<Transaction> getTransactionsPage(int page);

    void setQuery(@NonNull String query);

    void setFilter(@NonNull String filter);
}
