/*
 * Holds the child cell models for a card container, plus an optional listener, and can be written
 * to and restored from a Parcel. Only viewType and the cells list are written, so a restored model
 * gets dividerType None and a null listener again.
 */
package nz.co.belretro.droidbanking.styleguide.cells.cardcontainer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import ui.cell.input.InputTextListener;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class SGCellCardContainerModel extends SGCellModel {
    public SGCellDividerType dividerType;
    /**
     * An observable list, so data binding can react when cells are added or removed; click
     * positions in SGCellCardContainer index this list.
     */
    public ObservableList<SGCellModel> cells = new ObservableArrayList<>();
    public InputTextListener listener;

    public SGCellCardContainerModel() {
        // View type 18 is set in both constructors, so a restored copy keeps it.
        this.viewType = 18;
        this.dividerType = SGCellDividerType.None;
    }

    @Override
    public SGCellDividerType getDividerType() {
        return this.dividerType;
    }

    //----------------
    //region: Parcelable
    //----------------

    private SGCellCardContainerModel(Parcel in) {
        super(in);
        this.viewType = 18;
        this.dividerType = SGCellDividerType.None;

        cells.clear();
        ArrayList<SGCellModel> or = new ArrayList<SGCellModel>();
        // Child models are read with this class's class loader so that their own Parcelable types
        // can be resolved.
        in.readList(or, SGCellCardContainerModel.class.getClassLoader());
        cells.addAll(or);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(viewType);
        out.writeList(cells);
    }

    public static final Parcelable.Creator<SGCellCardContainerModel> CREATOR = new Parcelable.Creator<SGCellCardContainerModel>() {
        @Override
        public SGCellCardContainerModel createFromParcel(Parcel in) {
            return new SGCellCardContainerModel(in);
        }

        @Override
        public SGCellCardContainerModel[] newArray(int size) {
            return new SGCellCardContainerModel[size];
        }
    };

    //----------------
    //endregion: Parcelable
    //----------------
}
