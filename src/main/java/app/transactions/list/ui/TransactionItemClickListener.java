/*
 * Opens transaction details for a tapped row by looking its position up in the fragment's current
 * transactions list, the same list whose cells fill the adapter.
 */
package app.transactions.list.ui;

import app.transactions.list.logic.TransactionListViewLogic;
import ui.cell.holder.CellViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionItemClickListener implements CellViewHolder.ItemClickListener {
    public final TransactionListFragment fragment;

    public TransactionItemClickListener(TransactionListFragment host, String tag) {
        this.fragment = host;
    }

    @Override
    public final void onItemClick(int position) {
        // Positions outside the list, for example a tap arriving after showTransactions replaced
        // it with a shorter one, are ignored; a row whose transactionId is null also does nothing.
        if (this.fragment.transactions.size() <= position || position < 0) {
            return;
        }
        String transactionId = this.fragment.transactions.get(position).transactionId;
        if (transactionId != null) {
            TransactionListViewLogic listViewLogic2 = this.fragment.viewLogic;
            if (listViewLogic2 != null) {
                listViewLogic2.openTransactionDetails(transactionId);
            } else {
                // A null viewLogic throws here rather than dropping the tap.
                Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                throw null;
            }
        }
    }
}
