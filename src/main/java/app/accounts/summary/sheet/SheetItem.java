/*
 * Pairs an option cell of the bottom sheet with its ItemType; SheetOptionListener reads the type
 * of the tapped item to choose the action. Equality, hash and text form are value-based over both
 * fields.
 */
package app.accounts.summary.sheet;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic;

import kotlin.jvm.internal.Intrinsics;

/**
 * An option cell of the account summary bottom sheet together with its option type.
 */
public final class SheetItem {
    public final AccountSummaryBottomSheetViewLogic.ItemType type;
    public final SGCellModel item;

    /**
     * Both arguments are required; a null fails the intrinsic check at construction.
     */
    public SheetItem(AccountSummaryBottomSheetViewLogic.ItemType type, SGCellModel item) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(item, "item");
        this.type = type;
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SheetItem) {
            SheetItem other = (SheetItem) o;
            return Intrinsics.areEqual(type, other.type) && Intrinsics.areEqual(item, other.item);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the type's hash plus the cell's hash, consistent with equals
        // comparing both fields. The null branches would give 0, but the constructor never lets a
        // null in.
        int result = (type != null ? type.hashCode() : 0) * 31;
        return result + (item != null ? item.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("SheetItem(type=").append(type).append(", item=").append(item).append(")").toString();
    }
}
