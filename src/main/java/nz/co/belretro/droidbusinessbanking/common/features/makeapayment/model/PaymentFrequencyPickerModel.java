/*
 * Toggle cell for one payment frequency, shown with a right-hand tick icon and enabled when built
 * from a name. Parcelling adds the frequency name after the toggle model's own data.
 */
package nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PaymentFrequencyPickerModel extends SGCellToggleModel {

    public final String frequencyName;

    public PaymentFrequencyPickerModel(@NonNull String frequencyName) {
        super(ToggleIcon.TickRight);
        this.frequencyName = frequencyName;
        enabled.set(true);
    }

    // frequencyName goes last, matching the Parcel constructor, which reads it only after
    // super(source) has consumed the toggle model's data.
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(frequencyName);
    }

    public PaymentFrequencyPickerModel(@NonNull Parcel source) {
        super(source);
        frequencyName = source.readString();
    }

    public static final Parcelable.Creator<PaymentFrequencyPickerModel> CREATOR = new Parcelable.Creator<PaymentFrequencyPickerModel>() {
        @Override
        public PaymentFrequencyPickerModel createFromParcel(@NonNull Parcel source) {
            return new PaymentFrequencyPickerModel(source);
        }

        @Override
        public PaymentFrequencyPickerModel[] newArray(int size) {
            return new PaymentFrequencyPickerModel[size];
        }
    };
}
