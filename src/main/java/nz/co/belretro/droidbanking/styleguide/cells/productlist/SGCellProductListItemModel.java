/*
 * Observable data for a product-list cell, marked with view type 22, that can be written to and
 * rebuilt from an Android Parcel. writeToParcel and the CREATOR walk the same fields in the same
 * order, so the stream carries no keys and each read depends on every write before it. Booleans
 * travel as 1 or 0, and the optional accessory travels as its enum ordinal or a sentinel.
 */
package nz.co.belretro.droidbanking.styleguide.cells.productlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;

import app.databinding2.FieldsValidityModel;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellProductListItemModel extends SGCellModel {

    /**
     * Nested model for the cell's texts, image resource id, numeric value and validity flag. Its
     * fields are parceled along with this class's own.
     */
    public final FieldsValidityModel details = new FieldsValidityModel();

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<SpannableString> spannedSubtitle = new ObservableField<>();
    public final ObservableBoolean isDivided = new ObservableBoolean();
    public final ObservableBoolean isChevronVisible = new ObservableBoolean();
    public final ObservableFloat layoutWeight = new ObservableFloat();
    public final ObservableField<CellAccessory> accessory = new ObservableField<>();

    public final ObservableField<String> trailingText = new ObservableField<>();
    public final ObservableField<String> leadingText = new ObservableField<>();

    /**
     * Subclasses set their own view type after this runs.
     */
    public SGCellProductListItemModel() {
        viewType = 22;
    }

    //<editor-fold desc="Parcelable">
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SGCellProductListItemModel> CREATOR = new Parcelable.Creator<SGCellProductListItemModel>() {
        @Override
        public SGCellProductListItemModel createFromParcel(Parcel parcel) {
            // A base-class instance is always built, and its default view type is then overwritten
            // by the parceled one. So a parceled SGCellProductListAddModel comes back as this
            // class with viewType 23.
            SGCellProductListItemModel model = new SGCellProductListItemModel();
            model.viewType = parcel.readInt();
            model.details.primaryText.set(parcel.readString());
            model.details.imageResource.set(parcel.readInt());
            model.details.numericValue.set(parcel.readInt());
            model.details.secondaryText.set(parcel.readString());
            model.details.tertiaryText.set(parcel.readString());
            model.details.quaternaryText.set(parcel.readString());
            model.details.isValid.set(parcel.readInt() == 1);
            model.title.set(parcel.readString());
            model.subtitle.set(parcel.readString());
            // Reads the CharSequence written by TextUtils.writeToParcel and casts it to
            // SpannableString.
            model.spannedSubtitle.set((SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel));
            model.isDivided.set(parcel.readInt() == 1);
            model.isChevronVisible.set(parcel.readInt() == 1);
            model.layoutWeight.set(parcel.readFloat());
            int cellAccessoryOrdinal = parcel.readInt();
            // Integer.MIN_VALUE maps back to null. Any other value indexes values(), so 0 gives
            // INFORMATION_BADGE and 1 gives DISMISS_BUTTON.
            model.accessory.set(cellAccessoryOrdinal == Integer.MIN_VALUE ? null : CellAccessory.values()[cellAccessoryOrdinal]);

            model.trailingText.set(parcel.readString());
            model.leadingText.set(parcel.readString());

            return model;
        }

        @Override
        public SGCellProductListItemModel[] newArray(int size) {
            return new SGCellProductListItemModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any change to the order or types here must be mirrored in createFromParcel, or every
        // later field is read from the wrong position.
        out.writeInt(viewType);
        out.writeString(details.primaryText.get());
        out.writeInt(details.imageResource.get());
        out.writeInt(details.numericValue.get());
        out.writeString(details.secondaryText.get());
        out.writeString(details.tertiaryText.get());
        out.writeString(details.quaternaryText.get());
        out.writeInt(details.isValid.get() ? 1 : 0);
        out.writeString(title.get());
        out.writeString(subtitle.get());
        TextUtils.writeToParcel(spannedSubtitle.get(), out, flags);
        out.writeInt(isDivided.get() ? 1 : 0);
        out.writeInt(isChevronVisible.get() ? 1 : 0);
        out.writeFloat(layoutWeight.get());

        // We cannot write null to an int so we'll use Integer.MIN_VALUE as our null indicator.
        CellAccessory icon = accessory.get();
        out.writeInt(icon == null ? Integer.MIN_VALUE : icon.ordinal());

        out.writeString(trailingText.get());
        out.writeString(leadingText.get());
    }
    //</editor-fold>

    public enum CellAccessory {
        /**
         * Only the ordinals are parceled, so reordering these constants changes how stored parcels
         * are read back.
         */
        INFORMATION_BADGE, DISMISS_BUTTON,
    }

}
