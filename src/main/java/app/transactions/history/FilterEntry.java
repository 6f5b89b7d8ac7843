/*
 * Pairs a Transaction with the precomputed search text that filter queries are matched against.
 * Both fields are final and declared non-null at construction.
 */
package app.transactions.history;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public class FilterEntry {

    @NonNull
    public final Transaction transaction;

    @NonNull
    public final String searchText;

    public FilterEntry(@NonNull Transaction transaction, @NonNull String searchText) {
        this.transaction = transaction;
        this.searchText = searchText;
    }
}
