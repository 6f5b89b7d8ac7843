/*
 * A spacer cell's model whose only own state is an observable height. The height is parcelled as a
 * single int after viewType and restored by the parcel constructor.
 */
package nz.co.belretro.droidbanking.styleguide.cells.spacer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class SGCellSpacerModel extends SGCellModel {

    public static final Parcelable.Creator<SGCellSpacerModel> CREATOR = new Parcelable.Creator() {
        @SuppressWarnings("unchecked")
        @Override
        public SGCellSpacerModel createFromParcel(Parcel parcel) {
            return new SGCellSpacerModel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new SGCellSpacerModel[size];
        }
    };

    /**
     * Starts as a dimension resource id, not a pixel size, and that id is what writeToParcel
     * stores.
     */
    public final ObservableInt height = new ObservableInt(R.dimen.SG_Padding1x);

    public SGCellSpacerModel() {
        super();
        viewType = 24;
    }

    public SGCellSpacerModel(final Parcel parcel) {
        super(parcel);
        // viewType is set again here, so a restored spacer reports 24 whatever super(parcel)
        // assigned.
        viewType = 24;
        height.set(parcel.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeInt(height.get());
    }
}
