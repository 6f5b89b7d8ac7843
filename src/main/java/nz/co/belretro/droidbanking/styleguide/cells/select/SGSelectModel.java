/*
 * Holds a select cell's state, a list of string items and the chosen position, as observables for
 * data binding, and carries both through a Parcel. writeToParcel puts viewType, the index and then
 * the list, and the parcel constructor reads the index and the list after super(parcel) in that
 * same order.
 */
package nz.co.belretro.droidbanking.styleguide.cells.select;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class SGSelectModel extends SGCellModel {

    public static final Parcelable.Creator<SGSelectModel> CREATOR = new Parcelable.Creator() {
        @SuppressWarnings("unchecked")
        @Override
        public SGSelectModel createFromParcel(Parcel source) {
            return new SGSelectModel(source);
        }

        public SGSelectModel[] createArray(int size) {
            return new SGSelectModel[size];
        }

        @Override
        public Object[] newArray(final int i) {
            return createArray(i);
        }
    };

    /**
     * Starts at 0, the first entry; nothing here keeps it within the size of items.
     */
    public final ObservableInt selectedIndex = new ObservableInt(0);
    public final ObservableArrayList<String> items = new ObservableArrayList<>();

    public SGSelectModel() {
        super();
        viewType = 20;
    }

    public SGSelectModel(final Parcel parcel) {
        super(parcel);
        viewType = 20;
        selectedIndex.set(parcel.readInt());
        // The strings are read into a plain list first so that items receives them in one addAll
        // call, which gives observers a single insertion notice.
        ArrayList<String> items = new ArrayList<>();
        parcel.readStringList(items);
        this.items.addAll(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeInt(selectedIndex.get());
        dest.writeStringList(items);
    }
}
