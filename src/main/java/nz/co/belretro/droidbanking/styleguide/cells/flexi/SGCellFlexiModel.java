/*
 * Carries the values a flexi cell shows: the left, right and extra detail groups; the title,
 * subtitle, caption, value, badge, link and footer text with their colours and sizes; and the
 * backgrounds and click listener that SGCellFlexi applies to its container. Most fields are
 * data-binding observables, so the layout updates as they change. observeTextFields keeps the
 * flags for title, caption, value, badge and link in step with their text. The Parcel constructor
 * and writeToParcel carry most fields across a Parcel in one fixed order. For SizeRange it exposes
 * the two background resource ids as the minimum and maximum, along with the divider type and the
 * visible flag.
 */
package nz.co.belretro.droidbanking.styleguide.cells.flexi;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;
import ui.cell.holder.SizeRange;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

public class SGCellFlexiModel extends SGCellModel implements SizeRange {
    /**
     * Recreates instances through the Parcel constructor, which also registers the text observers.
     */
    public static final Parcelable.Creator<SGCellFlexiModel> CREATOR = new Parcelable.Creator<SGCellFlexiModel>() {
        @Override // android.os.Parcelable.Creator
        public SGCellFlexiModel createFromParcel(@NonNull Parcel parcel) {
            return new SGCellFlexiModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SGCellFlexiModel[] newArray(int size) {
            return new SGCellFlexiModel[size];
        }
    };
    /**
     * A plain field, not observable, that isEnabled reports and that is parceled as a byte.
     */
    public boolean visible = true;
    /**
     * Stays null unless it is set or restored from a parcel, and getDividerType returns it as it
     * is, null included.
     */
    public SGCellDividerType dividerType = null;
    public final FieldsValidityModel leftDetails = new FieldsValidityModel();
    /**
     * Starts true, so a new model shows its icon until this flag is cleared.
     */
    public final ObservableBoolean hasIcon = new ObservableBoolean(true);
    /**
     * Holds a dimension resource id, not a pixel size, and both image sides default to the same
     * SG_Cell_ImageSize dimension.
     */
    public final ObservableInt imageWidth = new ObservableInt(R.dimen.SG_Cell_ImageSize);
    public final ObservableInt imageHeight = new ObservableInt(R.dimen.SG_Cell_ImageSize);
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableInt titleColor = new ObservableInt();
    /**
     * observeTextFields sets this whenever titleText changes, and it is true only for non-empty
     * text.
     */
    public final ObservableBoolean hasTitle = new ObservableBoolean();
    public final ObservableInt titleStyle = new ObservableInt();
    public final ObservableBoolean hasSubtitle = new ObservableBoolean();
    public final ObservableField<String> subtitleText = new ObservableField<>();
    public final ObservableInt subtitleTextColor = new ObservableInt();
    public final ObservableInt subtitleStyle = new ObservableInt();
    public final ObservableBoolean boldSubtitle = new ObservableBoolean();
    public final ObservableBoolean italicSubtitle = new ObservableBoolean();
    public final ObservableField<String> captionText = new ObservableField<>();
    public final ObservableInt captionColor = new ObservableInt();
    /**
     * Follows captionText through observeTextFields and is also parceled, so a restored value
     * holds until captionText next changes.
     */
    public final ObservableBoolean hasCaption = new ObservableBoolean();
    public final ObservableInt captionSize = new ObservableInt();
    public final ObservableBoolean boldCaption = new ObservableBoolean();
    public final ObservableField<String> valueText = new ObservableField<>();
    public final ObservableInt valueColor = new ObservableInt();
    public final ObservableBoolean hasValue = new ObservableBoolean();
    /**
     * The fields from here down have no initializer and are assigned in the Parcel constructor.
     * The no-arg constructor reaches that constructor through this(null), so each field is set
     * exactly once on either path.
     */
    public final ObservableInt valueSize;
    public final ObservableBoolean boldValue;
    public final ObservableField<String> footerText;
    public final ObservableBoolean showFooter;
    public final ObservableField<String> badgeText;
    public final ObservableInt badgeColor;
    public final ObservableBoolean hasBadge;
    public final ObservableInt badgeSize;
    public final ObservableInt badgeStyle;
    public final ObservableField<String> linkText;
    public final ObservableInt linkColor;
    public final ObservableBoolean hasLink;
    public final ObservableInt linkSize;
    public final FieldsValidityModel rightDetails;
    public final FieldsValidityModel extraDetails;
    /**
     * Resource id for the container background when clickListener is null, defaulting to a
     * transparent colour.
     */
    public final ObservableInt defaultBackgroundRes;
    /**
     * Resource id for the container background when clickListener is set, defaulting to the ripple
     * drawable.
     */
    public final ObservableInt backgroundRes;
    /**
     * When the cell was bound through setFlexiModel, SGCellFlexi observes this field and reapplies
     * the container's click listener and background on each change.
     */
    public final ObservableField<View.OnClickListener> clickListener;

    public SGCellFlexiModel() {
        // A null parcel leaves every field at its default and still registers the text observers.
        this(null);
    }

    @Override // ui.cell.holder.SizeRange
    public int getMinValue() {
        return this.backgroundRes.get();
    }

    @Override // ui.cell.holder.SizeRange
    public int getMaxValue() {
        // Returns the default background resource id as the range maximum.
        return this.defaultBackgroundRes.get();
    }

    @Override // ui.cell.holder.SizeRange
    @Nullable
    public SGCellDividerType getDividerType() {
        // May return null when no divider type was set or restored.
        return this.dividerType;
    }

    @Override // ui.cell.holder.SizeRange
    public boolean isEnabled() {
        // Reports the plain visible flag, which is true unless changed.
        return this.visible;
    }

    /**
     * Adds one callback for each observed text field, and each callback recomputes its flag with
     * StringUtils.isNotEmpty: null and the empty string give false, while any other text, spaces
     * included, gives true. For example, setting badgeText to "New" sets hasBadge to true, and
     * setting it back to "" sets it to false. subtitleText and footerText get no callback, so
     * hasSubtitle and showFooter change only when set directly.
     */
    public void observeTextFields() {
        this.titleText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable sender, int propertyId) {
                SGCellFlexiModel.this.hasTitle.set(StringUtils.isNotEmpty(SGCellFlexiModel.this.titleText.get()));
            }
        });
        this.captionText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable sender, int propertyId) {
                SGCellFlexiModel.this.hasCaption.set(StringUtils.isNotEmpty(SGCellFlexiModel.this.captionText.get()));
            }
        });
        this.valueText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable sender, int propertyId) {
                SGCellFlexiModel.this.hasValue.set(StringUtils.isNotEmpty(SGCellFlexiModel.this.valueText.get()));
            }
        });
        this.badgeText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable sender, int propertyId) {
                SGCellFlexiModel.this.hasBadge.set(StringUtils.isNotEmpty(SGCellFlexiModel.this.badgeText.get()));
            }
        });
        this.linkText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable sender, int propertyId) {
                SGCellFlexiModel.this.hasLink.set(StringUtils.isNotEmpty(SGCellFlexiModel.this.linkText.get()));
            }
        });
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Each value below must stay at the same position as its read in the Parcel constructor,
        // and each boolean goes out as one byte, 1 or 0.
        parcel.writeInt(this.viewType);
        parcel.writeByte(this.visible ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.defaultBackgroundRes.get());
        parcel.writeInt(this.backgroundRes.get());
        // Enum.valueOf on the reading side needs this string to be the constant's name.
        Enum divider = this.dividerType;
        // "NULL" marks an unset divider type.
        if (divider != null) {
            parcel.writeString(divider.toString());
        } else {
            parcel.writeString("NULL");
        }
        parcel.writeByte(this.hasIcon.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.leftDetails.primaryText.get());
        parcel.writeInt(this.leftDetails.imageResource.get());
        parcel.writeInt(this.leftDetails.numericValue.get());
        parcel.writeString(this.leftDetails.secondaryText.get());
        parcel.writeString(this.leftDetails.tertiaryText.get());
        parcel.writeString(this.leftDetails.quaternaryText.get());
        parcel.writeByte(this.leftDetails.isValid.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.subtitleText.get());
        parcel.writeInt(this.subtitleTextColor.get());
        parcel.writeInt(this.subtitleStyle.get());
        parcel.writeByte(this.boldSubtitle.get() ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.italicSubtitle.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.captionText.get());
        parcel.writeInt(this.captionColor.get());
        parcel.writeByte(this.hasCaption.get() ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.captionSize.get());
        parcel.writeByte(this.boldCaption.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.valueText.get());
        parcel.writeInt(this.valueColor.get());
        parcel.writeByte(this.hasValue.get() ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.valueSize.get());
        parcel.writeByte(this.boldValue.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.badgeText.get());
        parcel.writeInt(this.badgeColor.get());
        parcel.writeByte(this.hasBadge.get() ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.badgeSize.get());
        parcel.writeString(this.linkText.get());
        parcel.writeInt(this.linkColor.get());
        parcel.writeByte(this.hasLink.get() ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.linkSize.get());
        // rightDetails and extraDetails share one layout here: primary text, image, secondary text
        // and quaternary text, then the validity byte.
        parcel.writeString(this.rightDetails.primaryText.get());
        parcel.writeInt(this.rightDetails.imageResource.get());
        parcel.writeString(this.rightDetails.secondaryText.get());
        parcel.writeString(this.rightDetails.quaternaryText.get());
        parcel.writeByte(this.rightDetails.isValid.get() ? (byte) 1 : (byte) 0);
        parcel.writeString(this.extraDetails.primaryText.get());
        parcel.writeInt(this.extraDetails.imageResource.get());
        parcel.writeString(this.extraDetails.secondaryText.get());
        parcel.writeString(this.extraDetails.quaternaryText.get());
        parcel.writeByte(this.extraDetails.isValid.get() ? (byte) 1 : (byte) 0);
    }

    public SGCellFlexiModel(@Nullable Parcel parcel) {
        super(parcel);
        this.valueSize = new ObservableInt();
        this.boldValue = new ObservableBoolean();
        this.footerText = new ObservableField<>();
        this.showFooter = new ObservableBoolean(false);
        this.badgeText = new ObservableField<>();
        this.badgeColor = new ObservableInt();
        this.hasBadge = new ObservableBoolean();
        this.badgeSize = new ObservableInt();
        this.badgeStyle = new ObservableInt();
        this.linkText = new ObservableField<>();
        this.linkColor = new ObservableInt();
        this.hasLink = new ObservableBoolean();
        this.linkSize = new ObservableInt();
        this.rightDetails = new FieldsValidityModel();
        this.extraDetails = new FieldsValidityModel();
        // Transparent is used when there is no click listener and ripple when there is one, as
        // applyModel in SGCellFlexi chooses.
        this.defaultBackgroundRes = new ObservableInt(android.R.color.transparent);
        this.backgroundRes = new ObservableInt(R.drawable.borderless_button_ripple_white);
        this.clickListener = new ObservableField<>();
        // viewType is fixed to 0 whether or not a parcel is given.
        this.viewType = 0;
        if (parcel != null) {
            // Starts true and is cleared only when the last byte read is 0.
            boolean extraValid = true;
            // Any nonzero byte reads as true, matching the 1 that writeToParcel writes.
            this.visible = parcel.readByte() != 0;
            this.defaultBackgroundRes.set(parcel.readInt());
            this.backgroundRes.set(parcel.readInt());
            String readString = parcel.readString();
            // writeToParcel always writes a name or the marker here, never null. An unknown name
            // makes valueOf throw IllegalArgumentException, while the marker leaves dividerType
            // null.
            if (!readString.equals("NULL")) {
                this.dividerType = SGCellDividerType.valueOf(readString);
            }
            this.hasIcon.set(parcel.readByte() != 0);
            this.leftDetails.primaryText.set(parcel.readString());
            this.leftDetails.imageResource.set(parcel.readInt());
            this.leftDetails.numericValue.set(parcel.readInt());
            this.leftDetails.secondaryText.set(parcel.readString());
            this.leftDetails.tertiaryText.set(parcel.readString());
            this.leftDetails.quaternaryText.set(parcel.readString());
            this.leftDetails.isValid.set(parcel.readByte() != 0);
            this.subtitleText.set(parcel.readString());
            this.subtitleTextColor.set(parcel.readInt());
            this.subtitleStyle.set(parcel.readInt());
            this.boldSubtitle.set(parcel.readByte() != 0);
            this.italicSubtitle.set(parcel.readByte() != 0);
            this.captionText.set(parcel.readString());
            this.captionColor.set(parcel.readInt());
            // The flag is read from the parcel rather than derived, and the observers registered
            // below fire only on later text changes, so the restored flag stands until then.
            this.hasCaption.set(parcel.readByte() != 0);
            this.captionSize.set(parcel.readInt());
            this.boldCaption.set(parcel.readByte() != 0);
            this.valueText.set(parcel.readString());
            this.valueColor.set(parcel.readInt());
            this.hasValue.set(parcel.readByte() != 0);
            this.valueSize.set(parcel.readInt());
            this.boldValue.set(parcel.readByte() != 0);
            this.badgeText.set(parcel.readString());
            this.badgeColor.set(parcel.readInt());
            this.hasBadge.set(parcel.readByte() != 0);
            this.badgeSize.set(parcel.readInt());
            this.linkText.set(parcel.readString());
            this.linkColor.set(parcel.readInt());
            this.hasLink.set(parcel.readByte() != 0);
            this.linkSize.set(parcel.readInt());
            // No numeric value or tertiary text is read for the right and extra groups, which
            // matches what writeToParcel writes for them.
            this.rightDetails.primaryText.set(parcel.readString());
            this.rightDetails.imageResource.set(parcel.readInt());
            this.rightDetails.secondaryText.set(parcel.readString());
            this.rightDetails.quaternaryText.set(parcel.readString());
            this.rightDetails.isValid.set(parcel.readByte() != 0);
            this.extraDetails.primaryText.set(parcel.readString());
            this.extraDetails.imageResource.set(parcel.readInt());
            this.extraDetails.secondaryText.set(parcel.readString());
            this.extraDetails.quaternaryText.set(parcel.readString());
            ObservableBoolean observableBoolean = this.extraDetails.isValid;
            if (parcel.readByte() == 0) {
                extraValid = false;
            }
            observableBoolean.set(extraValid);
        }
        // Registered last, so the reads above do not trigger the callbacks and overwrite the
        // parceled flags.
        observeTextFields();
    }
}
