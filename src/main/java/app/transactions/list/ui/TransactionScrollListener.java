/*
 * Logs a SearchScrollEnd analytics event whenever the list can no longer scroll down, checked on
 * every scroll state change; it loads no data itself.
 */
package app.transactions.list.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.transactions.list.logic.TransactionListViewLogic;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionScrollListener extends RecyclerView.OnScrollListener {
    public final TransactionListFragment fragment;

    public TransactionScrollListener(TransactionListFragment host, String tag) {
        this.fragment = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false at the bottom, so each state change there, such as a
        // fling going to settling and then idle at the end, logs again.
        boolean canScrollVert = recyclerView.canScrollVertically(1);
        TransactionListViewLogic listViewLogic2 = this.fragment.viewLogic;
        if (listViewLogic2 != null) {
            if (!canScrollVert) {
                listViewLogic2.analytics.logWarning("Transactions", "SearchScrollEnd");
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }
}
