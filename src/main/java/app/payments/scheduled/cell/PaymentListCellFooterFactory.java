/*
 * Supplies footer cells to the sticky-header decoration. Each createHeaderView call builds a new
 * PaymentListCellFooter for the given context and wraps it in its holder; the click listener is
 * not used.
 */
package app.payments.scheduled.cell;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.cell.holder.CellViewHolder;
import ui.decor.sticky.HeaderViewFactory;

import nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooter;

public class PaymentListCellFooterFactory implements HeaderViewFactory {

    @NonNull
    @Override
    public CellViewHolder createHeaderView(@NonNull Context context, @Nullable CellViewHolder.ItemClickListener listener) {
        return new PaymentListCellFooter.PaymentListCellFooterHolder(new PaymentListCellFooter(context));
    }

}
