/*
 * Holds one filter query together with its matching entries and their transactions. Both lists
 * start empty, and callers add to them together so that index i of each refers to the same
 * transaction.
 */
package app.transactions.history;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public class FilterResult {

    @NonNull
    public final String query;

    @NonNull
    public final ArrayList<FilterEntry> entries;

    @NonNull
    public final List<Transaction> transactions;

    public FilterResult(@NonNull String query) {
        this.query = query;
        this.entries = new ArrayList<>();
        this.transactions = new ArrayList<>();
    }
}
