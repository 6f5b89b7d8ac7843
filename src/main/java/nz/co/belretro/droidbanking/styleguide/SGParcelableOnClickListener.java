/*
 * Provides a View.OnClickListener that can also be written into a Parcel, so it can be stored in a
 * Bundle or passed in an Intent. It holds no fields, so writing and reading move no data, and
 * CREATOR builds a fresh instance from any parcel.
 */
package nz.co.belretro.droidbanking.styleguide;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

public class SGParcelableOnClickListener implements View.OnClickListener, Parcelable {


  /**
   * Android finds a Parcelable's public static field by the name CREATOR when reading it back from
   * a Parcel.
   */
  public static final Creator<SGParcelableOnClickListener> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(@NonNull Parcel source) {
      return new SGParcelableOnClickListener(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new SGParcelableOnClickListener[size];
    }
  };

  public SGParcelableOnClickListener() {

  }

  public SGParcelableOnClickListener(@NonNull Parcel in) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {

  }


  @Override
  public void onClick(View view) {

  }
}
