/*
 * Observable state for a detail switch cell: detail texts and validity, sizes, colours, flags and
 * a checked value, with an optional CheckedListener. A callback registered on checked passes each
 * change to the listener and switches switchTintColor between two colour resources. The model is
 * parcelled field by field in one fixed order that writeToParcel and the Parcel constructor share.
 * The listener is not written, so a restored model has none until one is assigned.
 */
package nz.co.belretro.droidbanking.styleguide.cells.detailswitch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;
import ui.cell.toggle.CheckedListener;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellDetailSwitchModel extends SGCellModel {
    /**
     * Holds primary, secondary, tertiary and quaternary text, an image resource and isValid, and
     * all of them are parcelled.
     */
    public final FieldsValidityModel details;
    public final ObservableBoolean enabled;
    public final ObservableInt imageSize;
    public final ObservableInt thumbnailSize;
    public final ObservableBoolean checked;
    /**
     * Defaults to true; while it is false, SGCellDetailSwitch's click listener leaves checked
     * unchanged.
     */
    public final ObservableBoolean clickable;

    public final ObservableField<String> title;
    public final ObservableInt tintColor;
    public final ObservableInt iconRes;
    public final ObservableBoolean iconVisible;
    public final ObservableInt sizeOffset;
    public final ObservableInt marginTop;
    public final ObservableInt switchTintColor;
    public final ObservableBoolean highlighted;
    public final ObservableField<String> description;
    public final ObservableInt value;
    public final ObservableBoolean highlightable;
    public final ObservableBoolean loading;

    /**
     * The checked callback reads this at notification time, so a listener assigned after
     * construction still receives later changes.
     */
    public CheckedListener listener;

    public SGCellDetailSwitchModel() {
        enabled = new ObservableBoolean();
        details = new FieldsValidityModel();
        // imageSize and thumbnailSize start as dimension resource ids, and tintColor and
        // switchTintColor start as colour resource ids, not pixel or colour values.
        imageSize = new ObservableInt(R.dimen.SG_Cell_ImageSize);
        thumbnailSize = new ObservableInt(R.dimen.SG_Cell_ImageSize);
        checked = new ObservableBoolean();
        clickable = new ObservableBoolean(true);

        title = new ObservableField<>();
        tintColor = new ObservableInt(R.color.SG_Blue);
        iconRes = new ObservableInt();
        iconVisible = new ObservableBoolean();
        sizeOffset = new ObservableInt();
        loading = new ObservableBoolean();
        marginTop = new ObservableInt();
        switchTintColor = new ObservableInt(R.color.SG_Blue_Alpha30);
        highlighted = new ObservableBoolean();
        description = new ObservableField<>();
        value = new ObservableInt();
        highlightable = new ObservableBoolean(true);

        // View type 12 is set in both constructors, so a restored copy keeps it.
        this.viewType = 12;

        // Each call adds one more callback, so the constructors call it once; calling it again
        // would make every change notify the listener twice.
        observeChecked();
    }

    public void observeChecked() {
        // ObservableBoolean notifies only when its value actually changes, so setting checked to
        // its current value calls nothing.
        this.checked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (listener != null) {
                    listener.onCheckedChanged(checked.get());
                }

                // For example, when checked goes from false to true, onCheckedChanged(true) is
                // called first and then the tint is set to SG_Midblue; going back restores
                // SG_Blue_Alpha30.
                if (checked.get()) {
                    switchTintColor.set(R.color.SG_Midblue);
                } else {
                    switchTintColor.set(R.color.SG_Blue_Alpha30);
                }
            }
        });
    }

    //==================================
    //region: Parcelable
    //==================================

    public SGCellDetailSwitchModel(@NonNull Parcel in) {
        // observeChecked is called only after every field is read, so the checked.set below
        // notifies nothing.
        super(in);

        // Every final field is created again here because this constructor chains to super(in)
        // rather than to the no-argument constructor, and a constructor can call only one of them.
        enabled = new ObservableBoolean();
        details = new FieldsValidityModel();
        imageSize = new ObservableInt(R.dimen.SG_Cell_ImageSize);
        thumbnailSize = new ObservableInt(R.dimen.SG_Cell_ImageSize);
        checked = new ObservableBoolean();
        clickable = new ObservableBoolean(true);

        title = new ObservableField<>();
        tintColor = new ObservableInt(R.color.SG_Blue);
        iconRes = new ObservableInt();
        iconVisible = new ObservableBoolean();
        sizeOffset = new ObservableInt();
        loading = new ObservableBoolean();
        marginTop = new ObservableInt();
        switchTintColor = new ObservableInt(R.color.SG_Blue_Alpha30);
        highlighted = new ObservableBoolean();
        description = new ObservableField<>();
        value = new ObservableInt();
        highlightable = new ObservableBoolean(true);

        this.viewType = 12;

        // Booleans are written as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        enabled.set(in.readByte() != 0);
        // Reads must follow writeToParcel's order exactly, so a new field must go at the same
        // position in both methods.
        details.primaryText.set(in.readString());
        details.imageResource.set(in.readInt());
        details.secondaryText.set(in.readString());
        details.tertiaryText.set(in.readString());
        details.quaternaryText.set(in.readString());
        details.isValid.set(in.readByte() != 0);

        checked.set(in.readByte() != 0);
        clickable.set(in.readByte() != 0);

        title.set(in.readString());
        tintColor.set(in.readInt());
        iconRes.set(in.readInt());
        iconVisible.set(in.readByte() != 0);
        sizeOffset.set(in.readInt());
        loading.set(in.readByte() != 0);
        marginTop.set(in.readInt());
        // The tint is restored from the Parcel itself, since no observer runs yet to derive it
        // from checked.
        switchTintColor.set(in.readInt());
        highlighted.set(in.readByte() != 0);
        description.set(in.readString());
        value.set(in.readInt());
        highlightable.set(in.readByte() != 0);

        observeChecked();
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        // viewType is written first, ahead of all the fields this class reads after super(in).
        out.writeInt(viewType);

        out.writeByte((byte) (enabled.get() ? 1 : 0));
        out.writeString(details.primaryText.get());
        out.writeInt(details.imageResource.get());
        out.writeString(details.secondaryText.get());
        out.writeString(details.tertiaryText.get());
        out.writeString(details.quaternaryText.get());
        out.writeByte((byte) (details.isValid.get() ? 1 : 0));

        out.writeByte((byte) (checked.get() ? 1 : 0));
        out.writeByte((byte) (clickable.get() ? 1 : 0));

        out.writeString(title.get());
        out.writeInt(tintColor.get());
        out.writeInt(iconRes.get());
        out.writeByte((byte) (iconVisible.get() ? 1 : 0));
        out.writeInt(sizeOffset.get());
        out.writeByte((byte) (loading.get() ? 1 : 0));
        out.writeInt(marginTop.get());
        out.writeInt(switchTintColor.get());

        out.writeByte((byte) (highlighted.get() ? 1 : 0));
        out.writeString(description.get());
        out.writeInt(value.get());
        out.writeByte((byte) (highlightable.get() ? 1 : 0));
    }

    /**
     * The creator's createFromParcel hands off to the Parcel constructor, which registers the
     * checked callback again.
     */
    public static final Parcelable.Creator<SGCellDetailSwitchModel> CREATOR = new Parcelable.Creator<SGCellDetailSwitchModel>() {
        @NonNull
        @Override
        public SGCellDetailSwitchModel createFromParcel(@NonNull Parcel in) {
            return new SGCellDetailSwitchModel(in);
        }

        @Override
        public SGCellDetailSwitchModel[] newArray(int size) {
            return new SGCellDetailSwitchModel[size];
        }
    };

    //==================================
    //endregion: Parcelable
    //==================================
}
