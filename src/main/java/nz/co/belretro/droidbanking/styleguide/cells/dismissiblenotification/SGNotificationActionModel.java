/*
 * Holds the title, subtitle, button text and a FieldsValidityModel of details for a notification
 * action cell, and flattens them into a Parcel and back. writeToParcel and the Parcel constructor
 * work as a pair: the reader takes values in exactly the writer's order. A field added to one must
 * therefore be added at the same position in the other.
 */
package nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.databinding2.FieldsValidityModel;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class SGNotificationActionModel extends SGCellModel {
    /**
     * Lets Android rebuild instances from a Parcel through the reading constructor.
     */
    public static final Parcelable.Creator<SGNotificationActionModel> CREATOR = new Parcelable.Creator<SGNotificationActionModel>() {
        @Override // android.os.Parcelable.Creator
        public SGNotificationActionModel createFromParcel(Parcel parcel) {
            return new SGNotificationActionModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SGNotificationActionModel[] newArray(int size) {
            return new SGNotificationActionModel[size];
        }
    };
    /**
     * Only the details fields that writeToParcel lists survive parceling.
     */
    public final FieldsValidityModel details = new FieldsValidityModel();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> buttonText = new ObservableField<>();

    public SGNotificationActionModel() {
        this.viewType = 25;
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
    public void writeToParcel(Parcel out, int flags) {
        // The view type goes out first, then the fields follow, with the details validity flag
        // last as a single byte of 0 or 1.
        out.writeInt(this.viewType);
        out.writeString(this.title.get());
        out.writeString(this.subtitle.get());
        out.writeString(this.buttonText.get());
        out.writeString(this.details.primaryText.get());
        out.writeInt(this.details.imageResource.get());
        out.writeInt(this.details.numericValue.get());
        out.writeString(this.details.secondaryText.get());
        out.writeString(this.details.tertiaryText.get());
        out.writeString(this.details.quaternaryText.get());
        out.writeByte(this.details.isValid.get() ? (byte) 1 : (byte) 0);
    }

    public SGNotificationActionModel(Parcel parcel) {
        super(parcel);
        boolean valid = false;
        // viewType is fixed to 25 here instead of being read from the parcel.
        this.viewType = 25;
        this.title.set(parcel.readString());
        this.subtitle.set(parcel.readString());
        this.buttonText.set(parcel.readString());
        this.details.primaryText.set(parcel.readString());
        this.details.imageResource.set(parcel.readInt());
        this.details.numericValue.set(parcel.readInt());
        this.details.secondaryText.set(parcel.readString());
        this.details.tertiaryText.set(parcel.readString());
        this.details.quaternaryText.set(parcel.readString());
        ObservableBoolean observableBoolean = this.details.isValid;
        // Any nonzero byte counts as valid, so the 1 from writeToParcel gives true, and 0 leaves
        // the false starting value.
        if (parcel.readByte() != ((byte) 0)) {
            valid = true;
        }
        observableBoolean.set(valid);
    }
}
