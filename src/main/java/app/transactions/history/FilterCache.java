/*
 * Stores FilterResult objects in a SparseArray keyed by int and implements TransactionCache's get,
 * put and clear directly on it. get returns null for an absent key, and putting an existing key
 * replaces its previous value.
 */
package app.transactions.history;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.transactions.filter.api.TransactionCache;

public class FilterCache implements TransactionCache {

    public final SparseArray<FilterResult> filters;

    public FilterCache() {
        this.filters = new SparseArray<>();
    }

    @Override
    public @Nullable FilterResult get(int key) {
        return filters.get(key);
    }

    @Override
    public void put(int key, @Nullable FilterResult value) {
        this.filters.put(key, value);
    }

    @Override
    public void clear() {
        this.filters.clear();
    }
}
