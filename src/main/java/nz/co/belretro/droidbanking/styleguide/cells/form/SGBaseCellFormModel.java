/*
 * Holds a form cell's state as data-binding observables that a layout can bind to, and derives
 * text colour, error state and display text from other fields. updateTextColor picks a colour
 * resource from customColor, then defaultColorEnabled, and observeColorChanges hooks both fields
 * to it and sets viewType to 2. setFormatter attaches a callback to input, so each change of
 * input, while formatOnChange is true, runs applyFormatter, which writes the formatted result into
 * displayText. writeToParcel puts only viewType into a parcel.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Base model for form cells, exposing its state as observable fields.
 */

public abstract class SGBaseCellFormModel extends SGCellModel
{
	public final  ObservableField<String>              text                = new ObservableField<>();
	/**
	 * Built with text as its dependency, so it notifies whenever text changes; get recomputes each
	 * time, giving false for null or "".
	 */
	public final  ObservableBoolean                    hasText             = new ObservableBoolean(text) {
		@Override
		public boolean get() {
			final String value = text.get();
			return value != null && !value.isEmpty();
		}
	};
	public final  ObservableBoolean                    enabled             = new ObservableBoolean(true);
	public final  ObservableField<String>              hint                = new ObservableField<>();
	public final  ObservableField<String>              input               = new ObservableField<>();
	public final  ObservableField<Integer>             customColor         = new ObservableField<>();
	public final  ObservableInt                        textColor           = new ObservableInt();
	public final  ObservableBoolean                    defaultColorEnabled = new ObservableBoolean(true);
	public final  ObservableInt                        inputType           = new ObservableInt();
	public final  ObservableField<String>              displayText         = new ObservableField<>();
	public final  ObservableField<InputFilter[]>       inputFilters        = new ObservableField<>();
	public final  ObservableInt                        imeAction           = new ObservableInt();
	/**
	 * Defaults to a single line; other ints here start at 0.
	 */
	public final  ObservableInt                        maxLines            = new ObservableInt(1);
	public final  ObservableInt                        gravity             = new ObservableInt();
	public final  ObservableField<Drawable>            startIcon           = new ObservableField<>();
	public final  ObservableField<Drawable>            endIcon             = new ObservableField<>();
	public final  ObservableBoolean                    secure              = new ObservableBoolean(false);
	public final  ObservableField<TextWatcher>         textWatcher         = new ObservableField<>();
	public final  ObservableBoolean                    editable            = new ObservableBoolean(true);
	public final  ObservableField<String>              errorMessage        = new ObservableField<>();
	public final  ObservableBoolean                    hasError            = new ObservableBoolean(false);
	public final  ObservableBoolean                    showClear           = new ObservableBoolean(false);
	public final  ObservableField<View.OnClickListener> startClickListener  = new ObservableField<>();
	public final  ObservableField<View.OnClickListener> endClickListener    = new ObservableField<>();

	public View.OnFocusChangeListener focusListener;

	/**
	 * Kept so setFormatter can remove the callback it installed earlier; null while no formatter
	 * callback is attached to input.
	 */
	public Observable.OnPropertyChangedCallback formatCallback = null;

	/**
	 * When false, input changes leave displayText alone, though a direct applyFormatter call still
	 * formats.
	 */
	public final ObservableBoolean formatOnChange = new ObservableBoolean(true);

	@Nullable
	public InputFormatter formatter;

	/**
	 * customColor wins whenever set; otherwise defaultColorEnabled chooses, e.g. null customColor
	 * with defaultColorEnabled false gives SG_Blue_Alpha30.
	 */
	public void updateTextColor()
	{
		if (customColor.get() != null)
			textColor.set(customColor.get().intValue());
		else if (defaultColorEnabled.get())
			textColor.set(R.color.SG_Blue);
		else
			textColor.set(R.color.SG_Blue_Alpha30);
	}

	public void setDisplayText(@Nullable String value)
	{
		// Null and clearDisplayText both leave displayText null, so there is one path for
		// clearing.
		if (value == null)
			clearDisplayText();
		else
			displayText.set(value);
	}

	/**
	 * When StringUtils.isEmpty(errorString) is true the error is cleared, so hasError goes false and the message
	 * becomes "".
	 */
	public void setErrorText(@Nullable String errorString) {
		if (StringUtils.isEmpty(errorString)) {
			clearError();
		} else {
			hasError.set(true);
			errorMessage.set(errorString);
		}
	}

	public void clearDisplayText()
	{
		displayText.set(null);
	}

	public void clearError() {
		hasError.set(false);
		// The message becomes "" rather than null.
		errorMessage.set("");
	}

	/**
	 * Each call registers another pair of callbacks on customColor and defaultColorEnabled.
	 */
	public void observeColorChanges()
	{
		this.viewType = 2;

		this.customColor.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@SuppressWarnings("WeakerAccess")
			@Override
			public void onPropertyChanged(Observable observable, int i)
			{
				updateTextColor();
			}
		});
		this.defaultColorEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@SuppressWarnings("WeakerAccess")
			@Override
			public void onPropertyChanged(Observable observable, int i)
			{
				updateTextColor();
			}
		});

		// The callbacks fire only on later changes, so the current colour is computed once here.
		updateTextColor();
	}

	public void setFormatter(@Nullable InputFormatter formatter)
	{
		this.formatter = formatter;

		// The old callback and its displayText are dropped before the new formatter is hooked up,
		// so two formatters never both write displayText.
		if (this.formatCallback != null)
		{
			clearDisplayText();
			this.input.removeOnPropertyChangedCallback(this.formatCallback);
			this.formatCallback = null;
		}

		if (this.formatter != null)
		{
			// Existing input is not formatted at this point; formatting starts with the next input
			// change or an explicit applyFormatter call.
			this.formatCallback = new Observable.OnPropertyChangedCallback() {
				@SuppressWarnings("WeakerAccess")
				@Override
				public void onPropertyChanged(Observable observable, int i)
				{
					if (formatOnChange.get())
						applyFormatter();
				}
			};
			this.input.addOnPropertyChangedCallback(this.formatCallback);
		}
	}

	/**
	 * Returns true when there is no formatter or it returns null (displayText cleared), and false
	 * when formatted text was stored, e.g. "" formatted to "$0.00" returns false.
	 */
	public boolean applyFormatter()
	{
		if (this.formatter != null)
		{
			String formatted = this.formatter.format(this.input.get());

			if (formatted == null)
			{
				clearDisplayText();
				return true;
			}

			this.displayText.set(formatted);
			return false;
		}
		return true;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		// No other field is written, so nothing else travels through the parcel.
		dest.writeInt(this.viewType);
	}

	public SGBaseCellFormModel(){}

	public SGBaseCellFormModel(@Nullable Parcel in)
	{
		super(in);
	}

	/**
	 * A null result from format makes applyFormatter clear displayText.
	 */
	public interface InputFormatter
	{
		@Nullable
		String format(@Nullable String value);
	}
}
