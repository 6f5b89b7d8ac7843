/*
 * Supplies the sticky header cell for transaction details: each createHeaderView call builds a new
 * CellTransactionDetail for the given context and returns it inside its own CellHolder.
 */
package transaction.detail.cell;

import android.content.Context;

import ui.decor.sticky.HeaderViewFactory;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetail;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionDetailCellFactory implements HeaderViewFactory {
    @Override
    public CellViewHolder createHeaderView(Context context, CellViewHolder.ItemClickListener itemClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // A new view and holder are made on every call, so no header view is shared between lists;
        // the second constructor argument is passed as null.
        return new CellTransactionDetail.CellHolder(new CellTransactionDetail(context, null));
    }
}
