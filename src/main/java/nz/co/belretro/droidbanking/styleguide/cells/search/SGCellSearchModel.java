/*
 * Holds the observable search-cell state (query, placeholder, input type, icons, visibility and
 * three color resources) for data binding. writeToParcel writes the colors, the text, inputType,
 * rightIcon and visibility, and the Parcel constructor reads them back in the same sequence.
 */
package nz.co.belretro.droidbanking.styleguide.cells.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellSearchModel extends SGCellModel {

    public static final Parcelable.Creator<SGCellSearchModel> CREATOR = new Parcelable.Creator<SGCellSearchModel>() {
        @Override
        public SGCellSearchModel createFromParcel(@NonNull Parcel source) {
            return new SGCellSearchModel(source);
        }

        @Override
        public SGCellSearchModel[] newArray(int size) {
            return new SGCellSearchModel[size];
        }
    };

    /**
     * These three hold R.color resource ids, not ARGB color values.
     */
    public final ObservableInt primaryColor = new ObservableInt(R.color.app_primary_colour);
    public final ObservableInt whiteColor = new ObservableInt(R.color.SG_White);
    public final ObservableInt alphaColor = new ObservableInt(R.color.SG_White_Alpha50);

    public final ObservableField<String> query = new ObservableField<>();
    public final ObservableField<String> placeholder = new ObservableField<>();
    public final ObservableInt inputType = new ObservableInt();
    public final ObservableInt inputTypeIcon = new ObservableInt();
    public final ObservableInt rightIcon = new ObservableInt();
    /**
     * Starts false, so the search cell stays hidden until a caller sets it.
     */
    public final ObservableBoolean visible = new ObservableBoolean(false);
    public final ObservableField<InputFilter[]> filters = new ObservableField<>();

    /**
     * Leaves the colors at their resource defaults, the text fields null and the other ints zero.
     */
    public SGCellSearchModel() {
        super();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // alphaColor goes last, after visible, not beside the other colors. The Parcel
        // constructor reads in exactly this order after super(in), so both must change together.
        dest.writeInt(viewType);
        dest.writeInt(primaryColor.get());
        dest.writeInt(whiteColor.get());
        // writeString accepts null, so an unset query or placeholder is restored as null.
        dest.writeString(query.get());
        dest.writeString(placeholder.get());
        dest.writeInt(inputType.get());
        dest.writeInt(rightIcon.get());
        dest.writeByte((byte) (visible.get() ? 1 : 0));
        dest.writeInt(alphaColor.get());
    }

    /**
     * Reads, in order, the values writeToParcel writes after viewType: two color ints, query,
     * placeholder, inputType, rightIcon, a visibility byte, then alphaColor.
     */
    public SGCellSearchModel(@NonNull Parcel in) {
        super(in);
        primaryColor.set(in.readInt());
        whiteColor.set(in.readInt());
        query.set(in.readString());
        placeholder.set(in.readString());
        inputType.set(in.readInt());
        rightIcon.set(in.readInt());
        // Any non-zero byte restores true, matching the 1 or 0 that was written.
        visible.set(in.readByte() != 0);
        alphaColor.set(in.readInt());
    }
}
