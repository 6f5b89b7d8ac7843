/*
 * Supplies the view holders for a transaction page's rows. Each call builds a new CustomDetailCell
 * and wraps it, together with the given click listener, in its binding holder.
 */
package app.accounts.summary.page;

import android.content.Context;

import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCell;

import kotlin.jvm.internal.Intrinsics;

import ui.cell.holder.CellViewHolder;
import ui.decor.sticky.HeaderViewFactory;

/**
 * Creates view holders backed by a {@link CustomDetailCell}.
 */
public final class DetailCellFactory implements HeaderViewFactory {
    /**
     * A single shared instance, which AccountSummaryViewPageFragment passes as its custom view
     * holder generator. The constructor is package-private.
     */
    public static final DetailCellFactory INSTANCE = new DetailCellFactory();

    DetailCellFactory() {
    }

    @Override // ui.decor.sticky.HeaderViewFactory
    public final CellViewHolder createHeaderView(Context context, CellViewHolder.ItemClickListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");

        return new CustomDetailCell.BindingHolder(new CustomDetailCell(context), listener);
    }
}
