/*
 * Holds the model for a section-gap cell, which carries no content: both constructors set view
 * type 4 and writeToParcel writes it out.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectiongap;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellSectionGapModel extends SGCellModel {

    public static final Parcelable.Creator<SGCellSectionGapModel> CREATOR = new Parcelable.Creator<SGCellSectionGapModel>() {
        @Override
        public SGCellSectionGapModel createFromParcel(@NonNull Parcel in) {
            return new SGCellSectionGapModel(in);
        }

        @Override
        public SGCellSectionGapModel[] newArray(int size) {
            return new SGCellSectionGapModel[size];
        }
    };

    public SGCellSectionGapModel() {
        this.viewType = 4;
    }

    public SGCellSectionGapModel(@NonNull Parcel in) {
        super(in);
        // Assigned after super(in), so the type is 4 whatever the base constructor restored.
        this.viewType = 4;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Only the view type is written, as the model holds nothing else.
        dest.writeInt(this.viewType);
    }
}
