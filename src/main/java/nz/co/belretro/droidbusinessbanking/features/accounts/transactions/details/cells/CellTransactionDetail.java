/*
 * A list cell that inflates a data-bound transaction detail layout into itself, shows a
 * CellTransactionDetailModel through that binding and draws a full-width divider. CellHolder wraps
 * one cell for use in a list.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.TransactionDetailBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class CellTransactionDetail extends SGCellBase {

    public final TransactionDetailBinding binding;

    /**
     * Base constructor.
     *
     * @param context The context the cell is created in.
     */
    public CellTransactionDetail(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet);

        // attachToParent is true, so the inflated layout is added as a child of this cell rather
        // than returned detached.
        TransactionDetailBinding transactionDetailBinding = TransactionDetailBinding.inflate(LayoutInflater.from(context), this, true);

        this.binding = transactionDetailBinding;
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @Override
    public void bind(@NonNull final SGCellModel model) {
        // Any other SGCellModel subtype throws ClassCastException here, so this cell can only be
        // given transaction detail models.
        CellTransactionDetailModel detailModel = (CellTransactionDetailModel) model;
        this.binding.setModel(detailModel);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }

    @Override
    public int getDividerTopBottomOffset() {
        return 1;
    }

    public static final class CellHolder extends CellViewHolder {

        public CellHolder(CellTransactionDetail cell) {
            super(cell, null);
        }
    }
}
