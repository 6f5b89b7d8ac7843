/*
 * Picker row model that extends the toggle cell model with one Serializable value, which travels
 * through a Parcel after the toggle fields.
 */
package nz.co.belretro.droidbanking.styleguide.cellpicker.logic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;

public class SGCellPickerModel<T extends Serializable> extends SGCellToggleModel implements Parcelable
{
	public static final Creator<SGCellPickerModel> CREATOR = new Creator<SGCellPickerModel>()
	{
		@Override
		public SGCellPickerModel createFromParcel(@NonNull final Parcel in)
		{
			return new SGCellPickerModel(in);
		}

		@Override
		public SGCellPickerModel[] newArray(final int size)
		{
			return new SGCellPickerModel[size];
		}
	};

	public T value = null;

	public SGCellPickerModel(@NonNull final ToggleIcon leadingToggleIcon)
	{
		super(leadingToggleIcon);
	}

	public SGCellPickerModel(@NonNull final Parcel in)
	{
		super(in);

		// Read after the superclass fields, in the same order writeToParcel writes them; the cast
		// is unchecked, so a value of another type only fails where it is used.
		value = (T) in.readSerializable();
	}

	@Override
	public void writeToParcel(@NonNull final Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeSerializable(value);
	}
}
