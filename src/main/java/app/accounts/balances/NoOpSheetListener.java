/*
 * A stateless click listener whose click method does nothing but read a constant, shared through
 * one static instance.
 */
package app.accounts.balances;

import ui.cell.holder.CellViewHolder.ItemClickListener;

public final class NoOpSheetListener implements ItemClickListener {
    public static final NoOpSheetListener instance = new NoOpSheetListener();

    @Override
    public final void onItemClick(int i) {
        int i2 = AccountBalancesFragment.DEFAULT_FLAG;
    }
}
