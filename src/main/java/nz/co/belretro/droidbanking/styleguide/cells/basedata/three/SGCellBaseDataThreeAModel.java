/*
 * Holds the observable state the three-line cell binds to. The first text defaults to the name
 * style and the other two to the description style; vertical bias starts at 0.5 and every int at
 * 0. The no-argument constructor sets viewType; the parcel constructor does not, so any value
 * there comes from SGCellModel's own Parcel constructor. writeToParcel and the Parcel constructor
 * must keep one order: the superclass's part, three CharSequences, then transitionName. Styles,
 * margins, visibility, layout values and the image are not parcelled, so a restored model has its
 * defaults for them.
 */
package nz.co.belretro.droidbanking.styleguide.cells.basedata.three;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextType;

/**
 * Model of the three-line data cell: three texts, each with its text style and start margin, an
 * image, and the cell's layout (guideline, vertical bias, visibility). The parcel keeps the texts
 * and the transition name only.
 */
public class SGCellBaseDataThreeAModel extends SGCellModel {
    public final ObservableField<CharSequence> primaryText = new ObservableField<>();
    public final ObservableField<CharSequence> secondaryText = new ObservableField<>();
    public final ObservableField<CharSequence> tertiaryText = new ObservableField<>();
    public final ObservableField<SGTextType> primaryTextType = new ObservableField<>(SGTextType.SGTextName);
    public final ObservableField<SGTextType> secondaryTextType = new ObservableField<>(SGTextType.SGTextDescription);
    public final ObservableField<SGTextType> tertiaryTextType = new ObservableField<>(SGTextType.SGTextDescription);
    public final ObservableInt primaryTextMarginStart = new ObservableInt();
    public final ObservableInt secondaryTextMarginStart = new ObservableInt();
    public final ObservableInt tertiaryTextMarginStart = new ObservableInt();
    public final ObservableInt secondaryTextVisibility = new ObservableInt();
    public final ObservableInt guidelinePercent = new ObservableInt();
    public final ObservableFloat verticalBias = new ObservableFloat(0.5f);
    public final ObservableInt visibility = new ObservableInt();
    public final ObservableField<String> transitionName = new ObservableField<>();
    public final FieldsValidityModel imageModel = new FieldsValidityModel();

    public SGCellBaseDataThreeAModel() {
        viewType = 27;
    }

    public SGCellBaseDataThreeAModel(@NonNull Parcel in) {
        super(in);
        // TextUtils's CharSequence parceling carries null and parcelable spans, so styled text
        // comes back styled; these reads must match the three writes below one for one.
        primaryText.set(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        secondaryText.set(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        tertiaryText.set(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
        transitionName.set(in.readString());
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(primaryText.get(), dest, flags);
        TextUtils.writeToParcel(secondaryText.get(), dest, flags);
        TextUtils.writeToParcel(tertiaryText.get(), dest, flags);
        // Written last, so it must also be read last, after the three texts.
        dest.writeString(transitionName.get());
    }
}
