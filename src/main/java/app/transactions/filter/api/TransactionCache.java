/*
 * Page-number keyed store of filter results; get may return null, put accepts a null result, and
 * clear empties it.
 */
package app.transactions.filter.api;

import androidx.annotation.Nullable;

import app.transactions.history.FilterResult;

public interface TransactionCache {
    @Nullable
    FilterResult get(int page);

    void put(int page, @Nullable FilterResult result);

    void clear();
}
