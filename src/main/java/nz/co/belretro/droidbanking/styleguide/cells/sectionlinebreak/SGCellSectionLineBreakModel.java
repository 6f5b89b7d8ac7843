/*
 * Holds the model for a section line-break cell: view type 5, a spacing value and a disabled
 * state.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellSectionLineBreakModel extends SGCellModel {

    public static final Parcelable.Creator<SGCellSectionLineBreakModel> CREATOR = new Parcelable.Creator<SGCellSectionLineBreakModel>() {
        @Override
        public SGCellSectionLineBreakModel createFromParcel(@NonNull Parcel in) {
            return new SGCellSectionLineBreakModel(in);
        }

        @Override
        public SGCellSectionLineBreakModel[] newArray(int size) {
            return new SGCellSectionLineBreakModel[size];
        }
    };

    public ObservableInt spacing = new ObservableInt();

    public SGCellSectionLineBreakModel() {
        this.viewType = 5;
    }

    public SGCellSectionLineBreakModel(@NonNull Parcel in) {
        // Unlike the default constructor this does not assign viewType, so its value is whatever
        // super(in) restores.
        super(in);
    }

    @Override
    public boolean isEnabled() {
        // Returns false for every instance, whatever its fields hold, so the cell is always
        // reported as not enabled.
        return false;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Only viewType is written; spacing is not parceled and is 0 after restore.
        dest.writeInt(this.viewType);
    }
}
