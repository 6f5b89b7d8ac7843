/*
 * Adds a Serializable payload to the style-guide flexi cell model and carries it through a Parcel
 * after the parent's own state, so writeToParcel and the Parcel constructor must keep that same
 * order. Each instance, whether new or rebuilt from a Parcel, gets the same value colour and bold
 * subtitle font.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.common.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class DocumentsFlexiDataModel<T extends Serializable> extends SGCellFlexiModel implements Parcelable {
    public static final ParcelCreator CREATOR = new ParcelCreator();
    public T payload;

    public DocumentsFlexiDataModel() {
        // Builds an empty model by passing a null Parcel, which leaves payload null.
        this(null);
    }

    public DocumentsFlexiDataModel(Parcel source) {
        super(source);
        this.payload = source != null ? (T) source.readSerializable() : null;
        // Set after super, so these styles apply whatever the parent constructor or Parcel held.
        this.valueColor.set(R.color.SG_Blue_Alpha30);
        this.subtitleStyle.set(R.font.serranopro_bold);
    }

    public static final class ParcelCreator implements Parcelable.Creator<DocumentsFlexiDataModel> {
        public ParcelCreator() {
        }

        @Override
        public DocumentsFlexiDataModel[] newArray(int size) {
            return new DocumentsFlexiDataModel[size];
        }

        /**
         * @param source The Parcel to read previously written with writeToParcel(Parcel, int).
         * @return a new instance of the Parcelable class.
         */
        @Override
        public DocumentsFlexiDataModel createFromParcel(Parcel source) {
            return source == null ? new DocumentsFlexiDataModel<Serializable>(null) : new DocumentsFlexiDataModel<Serializable>(source);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the parent's data to match the read order in the Parcel constructor.
        out.writeSerializable(this.payload);
    }

}
