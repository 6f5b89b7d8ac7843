/*
 * Holds the observable state a radio-button cell binds to, and works out its layout flags from a
 * few inputs. A change to hint, hintLabel, label or loading runs updateState. updateState then
 * sets widthFull, widthPercent, visible, hintVisible and labelVisible, so those flags follow the
 * inputs rather than caller writes. Both constructors register the callbacks first and then run
 * updateState once. writeToParcel and the Parcel constructor use one shared field order, so the
 * model can be passed between components.
 */
package nz.co.belretro.droidbanking.styleguide.cells.radio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

import org.apache.commons.lang3.StringUtils;

public class SGCellRadioModel extends SGCellModel {

    /**
     * Parcel uses this to rebuild instances; createFromParcel hands the whole parcel to the Parcel
     * constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SGCellRadioModel> CREATOR = new Parcelable.Creator<SGCellRadioModel>() {
        @Override
        public SGCellRadioModel createFromParcel(@NonNull Parcel source) {
            return new SGCellRadioModel(source);
        }

        @Override
        public SGCellRadioModel[] newArray(int size) {
            return new SGCellRadioModel[size];
        }
    };
    public final ObservableBoolean checked = new ObservableBoolean();
    /**
     * Starts true so a new cell accepts input, while checked starts false.
     */
    public final ObservableBoolean enabled = new ObservableBoolean(true);

    public ObservableBoolean getChecked() {
        return checked;
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt titleColor = new ObservableInt();
    public final ObservableInt subtitleColor = new ObservableInt();
    public final ObservableBoolean highlighted = new ObservableBoolean();
    public final ObservableInt iconResId = new ObservableInt();
    public final ObservableFloat widthPercent = new ObservableFloat();
    /**
     * Starts true. updateState hides the cell while loading is true, and the loading callback sets
     * it true again when loading turns false, overwriting any value set in between.
     */
    public final ObservableBoolean visible = new ObservableBoolean(true);
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableInt paddingStart = new ObservableInt();
    public final ObservableInt paddingEnd = new ObservableInt();
    public final ObservableInt gravity = new ObservableInt();
    public final ObservableField<Spannable> label = new ObservableField<>();
    public final ObservableInt leftIconRes = new ObservableInt();
    public final ObservableInt rightIconRes = new ObservableInt();
    public final ObservableInt iconTint = new ObservableInt();
    /**
     * Set by updateState from whether label is empty; a direct write lasts only until the next
     * hint, hintLabel, label or loading change.
     */
    public final ObservableBoolean labelVisible = new ObservableBoolean();
    /**
     * Set by updateState from the hint and loading state, like widthPercent.
     */
    public final ObservableBoolean widthFull = new ObservableBoolean();
    public final ObservableField<String> hint = new ObservableField<>();
    public final ObservableInt hintColor = new ObservableInt();
    public final ObservableInt hintSize = new ObservableInt();
    public final ObservableInt hintGravity = new ObservableInt();
    public final ObservableField<Spannable> hintLabel = new ObservableField<>();
    /**
     * Set by updateState from whether hintLabel is empty, except while loading, when it keeps its
     * last value.
     */
    public final ObservableBoolean hintVisible = new ObservableBoolean();
    public final ObservableInt marginStart = new ObservableInt();
    public final ObservableInt marginEnd = new ObservableInt();
    public final ObservableInt marginTop = new ObservableInt();
    public final ObservableInt marginBottom = new ObservableInt();
    public final ObservableBoolean dividerVisible = new ObservableBoolean();
    public final ObservableBoolean loading = new ObservableBoolean();
    /** Read by the radio cell's binding; unset they leave the layout's own text look. */
    public final ObservableField<Spannable> value = new ObservableField<>();
    public final ObservableBoolean valueVisible = new ObservableBoolean();
    public final ObservableBoolean compact = new ObservableBoolean();
    public final ObservableBoolean titleAllowWrapping = new ObservableBoolean();
    public final ObservableFloat titleWeight = new ObservableFloat();
    /**
     * Defaults to Integer.MAX_VALUE, so detail text has no practical line limit until a caller
     * lowers it.
     */
    public final ObservableInt detailMaxLines = new ObservableInt(Integer.MAX_VALUE);
    public final ObservableInt titleTextSize = new ObservableInt(), titleTextStyle = new ObservableInt();
    public final ObservableInt labelTextSize = new ObservableInt(), labelTextStyle = new ObservableInt(), labelTextColour = new ObservableInt();
    public final ObservableInt valueTextSize = new ObservableInt(), valueTextStyle = new ObservableInt(), valueTextColour = new ObservableInt();
    public final ObservableInt descriptionTextSize = new ObservableInt(), descriptionTextStyle = new ObservableInt(), detailTextStyle = new ObservableInt();

    /**
     * A plain field, not an observable, so assigning it notifies no binding; it travels through
     * the parcel as the last value written and read.
     */
    public SGParcelableOnClickListener onClickListener;

    {
        // View type id of the radio cell
        viewType = 13;
    }

    /**
     * Registers the callbacks, then runs updateState so the flags match the defaults: with no hint
     * and not loading, widthFull becomes false and widthPercent 66.
     */
    public SGCellRadioModel() {
        super();
        registerCallbacks();
        updateState();
    }

    /**
     * Each call adds another callback to each of the four fields, so a second call would make
     * updateState run twice per change; each constructor calls it exactly once.
     */
    public void registerCallbacks() {
        hint.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateState();
            }
        });

        hintLabel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateState();
            }
        });
        label.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateState();
            }
        });
        loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only the change to false forces visibility back on; the change to true leaves
                // hiding to updateState.
                if (!loading.get()) {
                    visible.set(true);
                }
                updateState();
            }
        });
    }

    /**
     * Final because both constructors call it, so a subclass cannot alter what runs during
     * construction. Loading takes precedence: while it is true, only widthFull, visible and
     * widthPercent change, and the hint and label flags keep their previous values.
     */
    public final void updateState() {

        if (loading.get()) {
            widthFull.set(false);
            visible.set(false);
            widthPercent.set(100f);
        } else {
            // Example: hint "Amount" gives widthFull true and widthPercent 27, while a null or ""
            // hint gives false and 66; StringUtils.isEmpty treats null and zero length alike.
            if (StringUtils.isEmpty(hint.get())) {
                widthFull.set(false);
                widthPercent.set(66f);
            } else {
                widthFull.set(true);
                widthPercent.set(27f);
            }

            // StringUtils.isEmpty takes any CharSequence, so these Spannable fields count as empty
            // only when null or of zero length.
            if (StringUtils.isEmpty(hintLabel.get())) {
                hintVisible.set(false);
            } else {
                hintVisible.set(true);
            }

            if (StringUtils.isEmpty(label.get())) {
                labelVisible.set(false);
            } else {
                labelVisible.set(true);
            }
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This sequence is the wire format: the Parcel constructor reads the same types in the
        // same order, so adding, removing or moving a write needs the matching change there.
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeInt(viewType);
        dest.writeByte((byte) (checked.get() ? 1 : 0));
        dest.writeByte((byte) (enabled.get() ? 1 : 0));
        dest.writeByte((byte) (dividerVisible.get() ? 1 : 0));
        dest.writeByte((byte) (loading.get() ? 1 : 0));
        dest.writeString(title.get());
        dest.writeInt(titleColor.get());
        dest.writeInt(subtitleColor.get());
        dest.writeByte((byte) (highlighted.get() ? 1 : 0));
        dest.writeInt(iconResId.get());
        dest.writeFloat(widthPercent.get());
        dest.writeByte((byte) (visible.get() ? 1 : 0));
        dest.writeString(subtitle.get());
        dest.writeInt(paddingStart.get());
        dest.writeInt(paddingEnd.get());
        dest.writeInt(gravity.get());
        // TextUtils.writeToParcel keeps the spans of the text, so styling on label survives the
        // round trip.
        TextUtils.writeToParcel(label.get(), dest, flags);
        dest.writeByte((byte) (labelVisible.get() ? 1 : 0));
        dest.writeInt(leftIconRes.get());
        dest.writeInt(rightIconRes.get());
        dest.writeInt(iconTint.get());
        dest.writeByte((byte) (widthFull.get() ? 1 : 0));
        dest.writeString(hint.get());
        dest.writeInt(hintColor.get());
        dest.writeInt(hintSize.get());
        dest.writeInt(hintGravity.get());
        TextUtils.writeToParcel(hintLabel.get(), dest, flags);
        dest.writeByte((byte) (hintVisible.get() ? 1 : 0));
        dest.writeInt(marginStart.get());
        dest.writeInt(marginEnd.get());
        dest.writeInt(marginTop.get());
        dest.writeInt(marginBottom.get());
        // Written last, so it must remain the last value read.
        dest.writeParcelable(onClickListener, flags);
    }

    /**
     * Restores fields in the order writeToParcel wrote them. Callbacks are added only after every
     * set, so these sets trigger no updateState. The final updateState then recomputes widthFull,
     * widthPercent, hintVisible and labelVisible from the restored inputs, replacing their
     * parcelled values.
     */
    public SGCellRadioModel(@NonNull Parcel in) {
        super(in);
        checked.set(in.readByte() != 0);
        enabled.set(in.readByte() != 0);
        dividerVisible.set(in.readByte() != 0);
        loading.set(in.readByte() != 0);
        title.set(in.readString());
        titleColor.set(in.readInt());
        subtitleColor.set(in.readInt());
        highlighted.set(in.readByte() != 0);
        iconResId.set(in.readInt());
        widthPercent.set(in.readFloat());
        visible.set(in.readByte() != 0);
        subtitle.set(in.readString());
        paddingStart.set(in.readInt());
        paddingEnd.set(in.readInt());
        gravity.set(in.readInt());
        // Reads back the spanned text written by TextUtils.writeToParcel and casts it to the
        // field's Spannable type.
        label.set((Spannable) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        labelVisible.set((in.readByte() != 0));
        leftIconRes.set(in.readInt());
        rightIconRes.set(in.readInt());
        iconTint.set(in.readInt());
        widthFull.set(in.readByte() != 0);
        hint.set(in.readString());
        hintColor.set(in.readInt());
        hintSize.set(in.readInt());
        hintGravity.set(in.readInt());
        hintLabel.set((Spannable) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        hintVisible.set((in.readByte() != 0));
        marginStart.set(in.readInt());
        marginEnd.set(in.readInt());
        marginTop.set(in.readInt());
        marginBottom.set(in.readInt());
        // Passes the listener class's loader so the parcelled listener type can be resolved.
        onClickListener = in.readParcelable(SGParcelableOnClickListener.class.getClassLoader());
        registerCallbacks();
        updateState();
    }

}
