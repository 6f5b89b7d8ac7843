/*
 * Toggle cell model wrapping one TaxTypeDTO, titled with the tax type's description and enabled
 * when it is constructed from a DTO. Parceling writes the DTO after the superclass state. The
 * Parcel constructor reads it back using TaxTypeDTO's class loader, so that the DTO's CREATOR can
 * be found.
 */
package nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;

public class TaxTypeViewModel extends SGCellToggleModel {
    public TaxTypeDTO taxType;

    public TaxTypeViewModel(@NonNull TaxTypeDTO taxType) {
        super(ToggleIcon.TickRight);
        this.title.set(taxType.taxTypeDescription);
        this.taxType = taxType;
        this.enabled.set(true);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.taxType, flags);
    }

    public TaxTypeViewModel(@NonNull Parcel in) {
        super(in);
        // Must follow super(in), matching the write order, where the DTO comes after the
        // superclass fields.
        this.taxType = in.readParcelable(TaxTypeDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaxTypeViewModel> CREATOR = new Parcelable.Creator<TaxTypeViewModel>() {
        @Override
        public TaxTypeViewModel createFromParcel(@NonNull Parcel source) {
            return new TaxTypeViewModel(source);
        }

        @Override
        public TaxTypeViewModel[] newArray(int size) {
            return new TaxTypeViewModel[size];
        }
    };
}
