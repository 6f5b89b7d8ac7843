/*
 * Payee row model for a picker, adding a favourite flag, payee type ordinal and reference to the
 * three-line data cell. Parcelling appends these after the superclass data. clone reuses that
 * round trip, so the copy holds exactly what writeToParcel writes.
 */
package nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PayeePickerModel extends SGCellBaseDataThreeAModel {

    public boolean favourite;

    public int payeeType;

    public String reference;

    // The copy comes from a parcel round trip, so a field left out of writeToParcel is not carried
    // into the clone.
    @NonNull
    @Override
    public PayeePickerModel clone() {
        super.clone();
        // Copy by writing this model to a parcel and reading it back
        final Parcel parcel = Parcel.obtain();
        PayeePickerModel clone;
        writeToParcel(parcel, 0);
        // Rewinds to the start, because writing leaves the position at the end and reading from
        // there would find no data.
        parcel.setDataPosition(0);
        clone = PayeePickerModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return clone;
    }

    // Stores the enum's ordinal, so the meaning of payeeType depends on the enum's declaration
    // order.
    public void setPayeeType(@NonNull Enum<?> pickerEnum) {
        payeeType = pickerEnum.ordinal();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeInt(payeeType);
        dest.writeString(reference);
    }

    public static final Parcelable.Creator<PayeePickerModel> CREATOR = new Parcelable.Creator<PayeePickerModel>() {

        @Override
        public PayeePickerModel createFromParcel(@NonNull Parcel source) {
            return new PayeePickerModel(source);
        }

        @Override
        public PayeePickerModel[] newArray(int size) {
            return new PayeePickerModel[size];
        }
    };

    public PayeePickerModel(@NonNull Parcel parcel) {
        super(parcel);

        favourite = parcel.readByte() != 0;
        payeeType = parcel.readInt();
        reference = parcel.readString();
    }

    public PayeePickerModel() {
        super();
    }
}
