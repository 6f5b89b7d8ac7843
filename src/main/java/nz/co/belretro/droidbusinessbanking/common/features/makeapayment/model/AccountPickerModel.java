/*
 * Account row model for a picker, adding selection, display and loading flags, a currency, a
 * subtitle and a picker type to the flexi cell. Parcelling writes the superclass data first, then
 * this class's fields. The Parcel constructor must read them back in the same order, because a
 * parcel carries no field names.
 */
package nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AccountPickerModel extends SGCellFlexiModel {

    public boolean selectable;

    public Currency currency;

    public String subtitle;

    public boolean showBalance;

    public boolean showAccountNumber;

    public boolean favourite;

    public int pickerType;

    public boolean selected;

    public boolean dimmed;

    public boolean hidden;

    public boolean loading;

    // Stores only the enum's ordinal. For example, the third constant of an enum gives 2, so
    // reordering that enum changes what stored values mean.
    public void setPickerType(@NonNull Enum<?> pickerEnum) {
        pickerType = pickerEnum.ordinal();
    }

    // Each boolean becomes one byte, 1 or 0, read back as true for any non-zero byte. The eight
    // flags, currency, pickerType and subtitle follow this exact order.
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (selectable ? 1 : 0));
        dest.writeByte((byte) (showBalance ? 1 : 0));
        dest.writeByte((byte) (showAccountNumber ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (dimmed ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeParcelable(currency, flags);
        dest.writeInt(pickerType);
        dest.writeString(subtitle);
    }

    public static final Parcelable.Creator<AccountPickerModel> CREATOR = new Parcelable.Creator<AccountPickerModel>() {

        @Override
        public AccountPickerModel createFromParcel(Parcel source) {
            return new AccountPickerModel(source);
        }

        @Override
        public AccountPickerModel[] newArray(int size) {
            return new AccountPickerModel[size];
        }
    };

    public AccountPickerModel(@NonNull Parcel parcel) {
        super(parcel);

        selectable = parcel.readByte() != 0;
        showBalance = parcel.readByte() != 0;
        showAccountNumber = parcel.readByte() != 0;
        favourite = parcel.readByte() != 0;
        selected = parcel.readByte() != 0;
        dimmed = parcel.readByte() != 0;
        hidden = parcel.readByte() != 0;
        loading = parcel.readByte() != 0;
        // Currency's class loader is passed so the parcelled currency's class can be found when it
        // is rebuilt.
        currency = parcel.readParcelable(Currency.class.getClassLoader());
        pickerType = parcel.readInt();
        subtitle = parcel.readString();
    }

    // Builds a model in code, with fields set afterwards, rather than from a parcel.
    public AccountPickerModel() {
        super(null);
    }
}
