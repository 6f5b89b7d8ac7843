/*
 * Holds the radio models for a radio group cell with view type 14, and writes them to and reads
 * them from a Parcel.
 */
package nz.co.belretro.droidbanking.styleguide.cells.radio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellRadioGroupModel extends SGCellModel {

    public final ObservableList<SGCellRadioModel> radios = new ObservableArrayList<>();

    public ObservableList<SGCellRadioModel> getItems() {
        return radios;
    }

    public SGCellRadioGroupModel() {
        super();
        this.viewType = 14;
    }

    /**
     * super(in) reads first and the list is read after it. writeToParcel writes viewType and then
     * the list, so both sides must consume the fields in the same order.
     */
    public SGCellRadioGroupModel(@NonNull Parcel in) {
        super(in);
        this.viewType = 14;
        radios.clear();
        // Items are unparcelled with SGCellRadioModel's class loader.
        radios.addAll(in.readArrayList(SGCellRadioModel.class.getClassLoader()));
    }

    public final static Parcelable.Creator<SGCellRadioGroupModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(@NonNull Parcel in) {
            return new SGCellRadioGroupModel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new SGCellRadioGroupModel[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeList(radios);
    }
}
