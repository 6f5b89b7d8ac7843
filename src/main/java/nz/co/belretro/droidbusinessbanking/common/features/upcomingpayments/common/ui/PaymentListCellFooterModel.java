/*
 * Parcelable view model for the payment list footer cell, holding an observable label and
 * selection flag that the footer's binding shows.
 */
package nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class PaymentListCellFooterModel extends SGCellModel {

  /**
   * Standard Parcelable factory; createFromParcel goes through the Parcel constructor below.
   */
  @NonNull public static final Parcelable.Creator<PaymentListCellFooterModel> CREATOR = new Parcelable.Creator<PaymentListCellFooterModel>() {
    @NonNull
    @Override
    public PaymentListCellFooterModel createFromParcel(@NonNull Parcel in) {
      return new PaymentListCellFooterModel(in);
    }

    @NonNull
    @Override
    public PaymentListCellFooterModel[] newArray(int size) {
      return new PaymentListCellFooterModel[size];
    }
  };

  public final ObservableField<String> label = new ObservableField<>("");
  public final ObservableBoolean selected = new ObservableBoolean();

  public PaymentListCellFooterModel() {
    // Footer models are created with view type -1.
    viewType = -1;

  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The parcel order is viewType, label, then selected as a byte. The Parcel constructor reads
    // label and selected after super(in), so keep all three in step.
    dest.writeInt(viewType);
    dest.writeString(label.get());
    // A boolean is stored as the byte 1 or 0; reading treats any nonzero byte as true.
    dest.writeByte((byte) (selected.get() ? 1 : 0));
  }

  public PaymentListCellFooterModel(@NonNull Parcel in) {
    super(in);
    // A label written as null comes back as null, not the default "".
    this.label.set(in.readString());
    this.selected.set(in.readByte() != 0);
  }

}
