/*
 * Observable fields behind a simple list cell, read by the simple cell's binding: title, subtitle,
 * colours, style, enabled state, divider inset and a nested FieldsValidityModel. The model writes
 * a fixed set of these fields to a Parcel, and its parcel constructor reads them back. A Parcel is
 * read by position, so both methods must list the fields in the same order and with the same
 * types.
 */
package nz.co.belretro.droidbanking.styleguide.cells.simple;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellSimpleModel extends SGCellModel {

    /**
     * Starts as a colour resource id rather than an ARGB value.
     */
    public final ObservableInt backgroundColor = new ObservableInt(R.color.SG_White);
    public final FieldsValidityModel details = new FieldsValidityModel();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt titleColor = new ObservableInt();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableInt subtitleColor = new ObservableInt();
    public final ObservableInt titleStyle = new ObservableInt();
    public final ObservableBoolean enabled = new ObservableBoolean();
    public final ObservableInt maxLines = new ObservableInt();
    public final ObservableInt dividerInset = new ObservableInt();
    /** Read by the simple cell's binding; unset they leave the layout's own look. */
    public final ObservableBoolean allowWrapping = new ObservableBoolean();
    /**
     * Two fields declared together; both start at 0.
     */
    public final ObservableInt titleSetting = new ObservableInt(), subtitleStyle = new ObservableInt();

    public SGCellSimpleModel() {
        super();
        viewType = 1;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // viewType is written ahead of the model's own fields, and the parcel constructor calls
        // super(in) before its first own read, backgroundColor.
        dest.writeInt(viewType);
        dest.writeInt(backgroundColor.get());
        dest.writeString(details.primaryText.get());
        dest.writeInt(details.imageResource.get());
        dest.writeString(details.secondaryText.get());
        dest.writeString(details.quaternaryText.get());
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader maps any nonzero
        // byte back to true.
        dest.writeByte((byte) (details.isValid.get() ? 1 : 0));
        dest.writeString(title.get());
        dest.writeInt(titleColor.get());
        dest.writeInt(this.titleStyle.get());
        dest.writeByte((byte) (this.enabled.get() ? 1 : 0));
        dest.writeString(subtitle.get());
        dest.writeInt(subtitleColor.get());
        dest.writeInt(dividerInset.get());
    }

    /**
     * Reads in exactly the order writeToParcel wrote, from backgroundColor through dividerInset,
     * so a new field must go at the same position in both. Unlike the no-arg constructor, it does
     * not assign viewType itself.
     */
    public SGCellSimpleModel(@NonNull Parcel in) {
        super(in);
        backgroundColor.set(in.readInt());
        details.primaryText.set(in.readString());
        details.imageResource.set(in.readInt());
        details.secondaryText.set(in.readString());
        details.quaternaryText.set(in.readString());
        details.isValid.set(in.readByte() != 0);
        title.set(in.readString());
        titleColor.set(in.readInt());
        titleStyle.set(in.readInt());
        this.enabled.set(in.readByte() != 0);
        subtitle.set(in.readString());
        subtitleColor.set(in.readInt());
        dividerInset.set(in.readInt());
    }

    public static final Parcelable.Creator<SGCellSimpleModel> CREATOR = new Parcelable.Creator<SGCellSimpleModel>() {
        @Override
        public SGCellSimpleModel createFromParcel(@NonNull Parcel source) {
            return new SGCellSimpleModel(source);
        }

        @Override
        public SGCellSimpleModel[] newArray(int size) {
            return new SGCellSimpleModel[size];
        }
    };
}
