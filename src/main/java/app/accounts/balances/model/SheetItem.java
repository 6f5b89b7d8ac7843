/*
 * One row of the long-press sheet: an ItemType that SheetListener uses to choose the action, and
 * the cell model the adapter shows. Two items are equal when both the type and the model are
 * equal.
 */
package app.accounts.balances.model;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic.BottomSheetViewLogic;

import kotlin.jvm.internal.Intrinsics;

public final class SheetItem {
    public final SGCellModel item;
    public final BottomSheetViewLogic.ItemType type;

    public SheetItem(BottomSheetViewLogic.ItemType itemType, SGCellModel sGCellModel) {
        // Both arguments are rejected with an exception if null, so both fields are set for every
        // instance.
        Intrinsics.checkNotNullParameter(itemType, "type");
        Intrinsics.checkNotNullParameter(sGCellModel, "item");
        this.type = itemType;
        this.item = sGCellModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SheetItem) {
                SheetItem sheetItem = (SheetItem) obj;
                if (!Intrinsics.areEqual(this.type, sheetItem.type) || !Intrinsics.areEqual(this.item, sheetItem.item)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        BottomSheetViewLogic.ItemType itemType = this.type;
        int i = 0;
        // Combined as 31 × hash(type) + hash(item). An enum's hash is based on its identity, so it
        // can differ from one run to the next.
        int hashCode = (itemType != null ? itemType.hashCode() : 0) * 31;
        SGCellModel sGCellModel = this.item;
        if (sGCellModel != null) {
            i = sGCellModel.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder insert = new StringBuilder().append("SheetItem(type=").append(this.type).append(", item=");
        insert.append(this.item);
        insert.append(")");
        return insert.toString();
    }
}
