/*
 * Pairs a transaction cell with the id of its transaction. The page fragment shows the cells and
 * uses the id to answer row taps.
 */
package app.accounts.transactions.item;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * A transaction list cell together with the id of the transaction it shows.
 */
public final class TransactionItem {
    public final String transactionId;
    public final SGCellModel cell;

    /**
     * The cell is required, but transactionId may be null. A tap on such a row sends an empty
     * string.
     */
    public TransactionItem(String transactionId, SGCellModel cell) {
        Intrinsics.checkNotNullParameter(cell, "cell");
        this.transactionId = transactionId;
        this.cell = cell;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TransactionItem) {
            TransactionItem other = (TransactionItem) o;
            return Intrinsics.areEqual(transactionId, other.transactionId) && Intrinsics.areEqual(cell, other.cell);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the id's hash plus the cell's hash, with a null id counting as 0,
        // so it stays consistent with equals.
        int result = (transactionId != null ? transactionId.hashCode() : 0) * 31;
        return result + (cell != null ? cell.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("TransactionItem(transactionId=").append(transactionId).append(", cell=").append(cell)
                .append(")").toString();
    }
}
