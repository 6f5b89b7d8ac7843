/*
 * Observable state for a custom detail cell that can be packed into a Parcel: background,
 * text-style fields, title, value, fonts, colours, weight and a click listener. writeToParcel and
 * the Parcel constructor form a pair. After super(in), the constructor reads back, in the same
 * order and with the same types, every value written after viewType. CREATOR rebuilds instances
 * through that constructor.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;
import app.ui.ImageModel;

import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class CustomDetailCellModel extends SGCellModel {

    public CustomDetailCellModel() {
        // Models built without a Parcel use view type -1.
        viewType = -1;
    }

    /**
     * Defaults to white; the other ints start at 0 and the strings at null until set.
     */
    public final ObservableInt backgroundColor = new ObservableInt(R.color.SG_White);

    public final FieldsValidityModel textStyle = new FieldsValidityModel();

    public final ObservableField<String> title = new ObservableField<>();

    public final ObservableInt titleFont = new ObservableInt();
    public final ObservableInt titleColor = new ObservableInt();

    public final ObservableBoolean clickable = new ObservableBoolean();

    public final ObservableField<String> value = new ObservableField<>();

    public final ObservableInt valueColor = new ObservableInt();

    public final ObservableInt valueFont = new ObservableInt();

    public final ObservableFloat weight = new ObservableFloat();

    public SGParcelableOnClickListener clickListener;

    /** The cell's icon; not parcelled. */
    public final ImageModel image = new ImageModel();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: CustomDetailCellModel(Parcel) must read each value back at the same
        // position and with the same type, so a new field needs matching lines in both methods.
        dest.writeInt(viewType);
        dest.writeInt(backgroundColor.get());
        dest.writeString(textStyle.primaryText.get());
        dest.writeInt(textStyle.imageResource.get());
        dest.writeString(textStyle.secondaryText.get());
        dest.writeString(textStyle.quaternaryText.get());
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        dest.writeByte((byte) (textStyle.isValid.get() ? 1 : 0));
        dest.writeString(title.get());
        dest.writeInt(titleFont.get());
        dest.writeInt(titleColor.get());
        dest.writeByte((byte) (clickable.get() ? 1 : 0));
        dest.writeString(value.get());
        dest.writeInt(valueColor.get());
        dest.writeInt(valueFont.get());
        dest.writeFloat(weight.get());
        // The listener is itself Parcelable and is read back with its own class's class loader; a
        // null listener is written as null and reads back as null.
        dest.writeParcelable(clickListener, flags);
    }

    public CustomDetailCellModel(Parcel in) {
        super(in);
        backgroundColor.set(in.readInt());
        textStyle.primaryText.set(in.readString());
        textStyle.imageResource.set(in.readInt());
        textStyle.secondaryText.set(in.readString());
        textStyle.quaternaryText.set(in.readString());
        textStyle.isValid.set(in.readByte() != 0);
        title.set(in.readString());
        titleFont.set(in.readInt());
        titleColor.set(in.readInt());
        clickable.set(in.readByte() != 0);
        value.set(in.readString());
        valueColor.set(in.readInt());
        valueFont.set(in.readInt());
        weight.set(in.readFloat());
        clickListener = (SGParcelableOnClickListener) in.readParcelable(SGParcelableOnClickListener.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomDetailCellModel> CREATOR = new Parcelable.Creator<CustomDetailCellModel>() {
        @Override
        public CustomDetailCellModel createFromParcel(Parcel in) {
            return new CustomDetailCellModel(in);
        }

        @Override
        public CustomDetailCellModel[] newArray(int size) {
            return new CustomDetailCellModel[size];
        }
    };
}
