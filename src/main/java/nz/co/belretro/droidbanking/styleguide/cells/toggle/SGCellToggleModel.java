/*
 * Holds the observable state behind a toggle cell and keeps derived fields in step with it. The
 * constructor maps a ToggleIcon to an off/on drawable pair and a left or right alignment.
 * registerCallbacks then links toggleOn to the shown image, and links title or subtitleHtml to
 * styledText, so the bound layout updates when those fields change. The model is Parcelable:
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and CREATOR
 * rebuilds instances through that constructor.
 */
package nz.co.belretro.droidbanking.styleguide.cells.toggle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.databinding2.FieldsValidityModel;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellToggleModel extends SGCellModel {

  /**
   * Null means no divider type is given; it survives parcelling through a "NULL" marker string.
   */
  @Nullable public SGCellDividerType dividerType = null;

  public final ObservableInt leftIconId;
  public final ObservableInt rightIconId;
  public final ObservableBoolean checked = new ObservableBoolean();
  public final FieldsValidityModel textModel = new FieldsValidityModel();
  public final ObservableInt leftIconSize = new ObservableInt(R.dimen.SG_Cell_Image_Small_Size);
  public final ObservableInt rightIconSize = new ObservableInt(R.dimen.SG_Cell_Image_Small_Size);
  public final ObservableInt iconPadding;
  /**
   * SGCellToggle.setToggleModel reads this once, when the model is bound, so a listener changed
   * afterwards is only attached when the model is bound again.
   */
  public final ObservableField<View.OnClickListener> clickListener = new ObservableField<>();

  /**
   * Drives the shown image through the callback in registerCallbacks; checked is a separate flag
   * that no callback here reacts to.
   */
  public final ObservableBoolean toggleOn = new ObservableBoolean();
  public final ObservableBoolean leftAligned = new ObservableBoolean();
  public final ObservableInt currentImage = new ObservableInt();
  public final ObservableBoolean rightAligned = new ObservableBoolean();
  public final ObservableInt currentTint = new ObservableInt();
  public final ObservableField<String> title = new ObservableField<>();
  public final ObservableField<String> subtitleHtml = new ObservableField<>();
  public final ObservableField<Spanned> styledText = new ObservableField<>();
  public final ObservableInt titleColor = new ObservableInt();
  public final ObservableInt subtitleColor = new ObservableInt();
  public final ObservableBoolean enabled = new ObservableBoolean();
  public final ObservableInt textSize = new ObservableInt();

  /**
   * Starts true, and isEnabled reports this value.
   */
  public final ObservableBoolean visible = new ObservableBoolean(true);

  public final ObservableField<String> contentDescription = new ObservableField<>();

  /**
   * Drawable ids picked from the constructor's ToggleIcon; both stay 0 for None.
   */
  public int offImageRes;
  public int onImageRes;

  public SGCellToggleModel(@NonNull final ToggleIcon type) {
    super();
    viewType = 3;

    // Example: TickRight gives sg_tick_off and sg_tick_green with rightAligned true and
    // leftAligned false, while None leaves both images 0 and both alignments false.
    switch (type) {
      case CheckboxLeft:
      case CheckboxRight:
        offImageRes = R.drawable.sg_checkbox_off;
        onImageRes = R.drawable.sg_checkbox_on;
        leftAligned.set(type == ToggleIcon.CheckboxLeft);
        rightAligned.set(type == ToggleIcon.CheckboxRight);
        break;
      case TickLeft:
      case TickRight:
        offImageRes = R.drawable.sg_tick_off;
        onImageRes = R.drawable.sg_tick_green;
        leftAligned.set(type == ToggleIcon.TickLeft);
        rightAligned.set(type == ToggleIcon.TickRight);
        break;
      case TickLeftWithOffImage:
      case TickRightWithOffImage:
        offImageRes = R.drawable.sg_tick_grey;
        onImageRes = R.drawable.sg_tick_green;
        leftAligned.set(type == ToggleIcon.TickLeftWithOffImage);
        rightAligned.set(type == ToggleIcon.TickRightWithOffImage);
        break;
      default:
        leftAligned.set(false);
        rightAligned.set(false);
    }

    // The cell starts with the off image, matching toggleOn, which is false at construction.
    currentImage.set(offImageRes);
    currentTint.set(offImageRes);

    leftIconId = new ObservableInt();
    rightIconId = new ObservableInt();
    iconPadding = new ObservableInt();

    registerCallbacks();
  }

  /**
   * Callbacks fire only on later set calls, so values set before this runs are kept; both
   * constructors call it last, so values read from a Parcel are not recomputed.
   */
  public void registerCallbacks() {
    toggleOn.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        // Example: toggleOn.set(true) on a CheckboxLeft model switches currentImage to
        // sg_checkbox_on, and setting it false switches back to sg_checkbox_off.
        if (toggleOn.get()) {
          currentImage.set(onImageRes);
          currentTint.set(onImageRes);
        } else {
          currentImage.set(offImageRes);
          currentTint.set(offImageRes);
        }
      }
    });

    title.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        // title and subtitleHtml both write styledText, so whichever was set last decides what it
        // holds; a null title clears it.
        styledText.set(title.get() == null ? null : new SpannableString(title.get()));
      }
    });

    subtitleHtml.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        // The HTML string is parsed into styled spans.
        styledText.set(Html.fromHtml(subtitleHtml.get()));
      }
    });
  }

  @Nullable
  @Override
  public SGCellDividerType getDividerType() {
    return dividerType;
  }

  @Override
  public boolean isEnabled() {
    // Tied to the visible flag, not to the enabled field.
    return visible.get();
  }

  public enum ToggleIcon {
    CheckboxLeft, CheckboxRight,
    TickLeft, TickRight,
    TickLeftWithOffImage, TickRightWithOffImage,
    None
  }

  @Override
  public void writeToParcel(@NonNull final Parcel dest, final int flags) {
    // The write order here must match the read order in the Parcel constructor exactly; adding,
    // removing or reordering a field on one side shifts every later read.
    dest.writeInt(viewType);
    if (dividerType != null) {
      // Stored by enum constant name so that valueOf can restore it.
      dest.writeString(dividerType.toString());
    } else {
      dest.writeString("NULL");
    }
    dest.writeByte((byte) (checked.get() ? 1 : 0));
    dest.writeString(textModel.primaryText.get());
    dest.writeInt(textModel.imageResource.get());
    dest.writeString(textModel.secondaryText.get());
    dest.writeString(textModel.tertiaryText.get());
    dest.writeString(textModel.quaternaryText.get());
    dest.writeByte((byte) (textModel.isValid.get() ? 1 : 0));
    dest.writeByte((byte) (toggleOn.get() ? 1 : 0));
    dest.writeByte((byte) (leftAligned.get() ? 1 : 0));
    dest.writeInt(currentImage.get());
    dest.writeByte((byte) (rightAligned.get() ? 1 : 0));
    dest.writeInt(currentTint.get());
    dest.writeString(title.get());
    dest.writeString(subtitleHtml.get());
    // TextUtils keeps the span data of the styled text, which a plain string write would drop.
    TextUtils.writeToParcel(styledText.get(), dest, flags);
    dest.writeInt(titleColor.get());
    dest.writeInt(subtitleColor.get());
    dest.writeByte((byte) (enabled.get() ? 1 : 0));
    dest.writeInt(textSize.get());
    dest.writeString(contentDescription.get());
    dest.writeInt(leftIconId.get());
    dest.writeInt(rightIconId.get());
    dest.writeInt(iconPadding.get());
    dest.writeInt(offImageRes);
    dest.writeInt(onImageRes);
  }

  public SGCellToggleModel(@NonNull final Parcel in) {
    super(in);
    leftIconId = new ObservableInt();
    rightIconId = new ObservableInt();
    iconPadding = new ObservableInt();
    viewType = 3;
    // The "NULL" marker from writeToParcel leaves dividerType null.
    final String divideString = in.readString();
    if (!divideString.equals("NULL")) {
      dividerType = SGCellDividerType.valueOf(divideString);
    }
    checked.set(in.readByte() != 0);
    textModel.primaryText.set(in.readString());
    textModel.imageResource.set(in.readInt());
    textModel.secondaryText.set(in.readString());
    textModel.tertiaryText.set(in.readString());
    textModel.quaternaryText.set(in.readString());
    textModel.isValid.set(in.readByte() != 0);
    toggleOn.set(in.readByte() != 0);
    leftAligned.set(in.readByte() != 0);
    currentImage.set(in.readInt());
    rightAligned.set(in.readByte() != 0);
    currentTint.set(in.readInt());
    title.set(in.readString());
    subtitleHtml.set(in.readString());
    // Read at the same position where TextUtils.writeToParcel wrote it.
    styledText.set((SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
    titleColor.set(in.readInt());
    subtitleColor.set(in.readInt());
    enabled.set(in.readByte() != 0);
    textSize.set(in.readInt());
    contentDescription.set(in.readString());
    leftIconId.set(in.readInt());
    rightIconId.set(in.readInt());
    iconPadding.set(in.readInt());
    offImageRes = in.readInt();
    onImageRes = in.readInt();
    // Called after every field is read, so the restored currentImage, currentTint and styledText
    // are not overwritten by callbacks during the restore.
    registerCallbacks();
  }

  public static final Parcelable.Creator<SGCellToggleModel> CREATOR = new Parcelable.Creator<SGCellToggleModel>() {

    @Override
    public SGCellToggleModel createFromParcel(@NonNull final Parcel in) {
      return new SGCellToggleModel(in);
    }

    @Override
    public SGCellToggleModel[] newArray(final int size) {
      return new SGCellToggleModel[size];
    }
  };

}
