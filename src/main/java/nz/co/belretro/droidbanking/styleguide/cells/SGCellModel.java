/*
 * Parcelable base for cell models; it carries an integer view type, which is -1 until a subclass
 * sets one, and it defaults to no divider and enabled.
 */
package nz.co.belretro.droidbanking.styleguide.cells;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SGCellModel implements Parcelable
{
	public static final Creator<SGCellModel> CREATOR = new Creator<SGCellModel>()
	{
		@Override
		public SGCellModel createFromParcel(@NonNull Parcel source)
		{
			return null;
		}

		@Override
		public SGCellModel[] newArray(int size)
		{
			return new SGCellModel[size];
		}
	};
	public int viewType = -1;

	public SGCellModel()
	{
	}

	public SGCellModel(@Nullable final Parcel in)
	{
		// A null Parcel leaves viewType at -1; otherwise viewType is the first value read, so it
		// must also be the first value written.
		if (in != null)
			viewType = in.readInt();
	}

	@Override
	@NonNull
	public SGCellModel clone()
	{
		// Obtain a Parcel object and write the parcelable object to it:
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);

		parcel.setDataPosition(0); //This sets up the parcel to be read.

		SGCellModel b = SGCellModel.CREATOR.createFromParcel(parcel);

		parcel.recycle(); //clean up after yourself!

		return b;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		// Subclasses that override this method must still write viewType as the first int.
		dest.writeInt(viewType);
	}

	@Nullable
	public SGCellDividerType getDividerType()
	{
		return null;
	}

	public boolean isEnabled()
	{
		return true;
	}
}
