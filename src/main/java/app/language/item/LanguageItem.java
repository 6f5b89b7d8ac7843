/*
 * An immutable value that pairs a language type with its toggle cell model and its row position,
 * with field-wise equality, hashing and a readable toString.
 */
package app.language.item;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.features.language.model.LanguageType;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageItem {

    public final LanguageType type;
    public final SGCellToggleModel item;
    public final int position;

    /**
     * A null type or item throws at once; position is not checked.
     */
    public LanguageItem(LanguageType type, SGCellToggleModel item, int position) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(item, "item");
        this.type = type;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        // True for the same reference, or for another LanguageItem whose type, item and position
        // all match.
        if (this != o) {
            if (o instanceof LanguageItem) {
                LanguageItem other = (LanguageItem) o;
                if (Intrinsics.areEqual(type, other.type) && Intrinsics.areEqual(item, other.item) && position == other.position) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LanguageType type = this.type;
        // The hash is (hash(type) * 31 + hash(item)) * 31 + position. For example, type hash 1,
        // item hash 2 and position 3 give (31 + 2) * 31 + 3 = 1026.
        int result = (type != null ? type.hashCode() : 0) * 31;
        SGCellToggleModel item = this.item;
        int combined = (result + (item != null ? item.hashCode() : 0)) * 31;
        return Integer.hashCode(position) + combined;
    }

    @Override
    public String toString() {
        return new StringBuilder("LanguageItem(type=").append(type).append(", item=").append(item)
                .append(", position=").append(position).append(")").toString();
    }
}
