/*
 * Extends the base form model with more observables for styling, highlighting and icons, and wires
 * colour and hint behaviour at construction. Both constructors call observeColorChanges, which
 * sets viewType 2 and computes the first colour through this class's updateTextColor override;
 * they then make highlighted recolour the text and mirror each hint change into styledText as a
 * SpannableString. The parcel constructor and CREATOR let the model be rebuilt from a parcel with
 * the same listeners.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.util.Locale;

import app.ui.callbacks.StringValueCallback;

import nz.co.belretro.droidbusinessbanking.R;

public class SGCellFormModel extends SGBaseCellFormModel
{
    public          IntPairPredicate                   pairPredicate;
    public          StateListener                      changeListener;
    public          StringValueCallback                stateProvider;
    public final    ObservableField<String>            secondaryText       = new ObservableField<>();
    public final    ObservableField<Integer>           iconResId           = new ObservableField<>();
    public final    ObservableField<SpannableString>   styledText          = new ObservableField<>();
    /**
     * These hold dimension resource ids, not pixel sizes, as does textSize below.
     */
    public final    ObservableInt                      paddingStart        = new ObservableInt(R.dimen.SG_Padding2x);
    public final    ObservableInt                      paddingEnd          = new ObservableInt(R.dimen.SG_Padding2x);
    public final    ObservableBoolean                  highlighted         = new ObservableBoolean(false);
    public final    ObservableField<View.OnClickListener> clickListener      = new ObservableField<>();
    public final    ObservableBoolean                  expanded            = new ObservableBoolean(false);
    public final    ObservableInt                      textSize            = new ObservableInt(R.dimen.SG_TextSize_Medium);
    public final    ObservableBoolean                  enabledOverride     = new ObservableBoolean(false);
    public final    ObservableBoolean                  required            = new ObservableBoolean(false);
    public final    ObservableBoolean                  checked             = new ObservableBoolean(false);
    public final    ObservableBoolean                  visible             = new ObservableBoolean(true);

    /**
     * Shows the currency's flag (drawable flag_ plus the lower-case code, e.g. flag_usd) as the
     * start icon, or the empty flag when there is none.
     */
    public void setStartIcon(@NonNull Context context, @NonNull String currencyCode)
    {
        int id = context.getResources().getIdentifier("flag_" + currencyCode.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
        startIcon.set(ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.ic_flag_empty));
    }

    @Override
    public void updateTextColor()
    {
        // Highlighting forces SG_Blue whenever no custom colour is set, overriding
        // defaultColorEnabled; once highlighted goes false with defaultColorEnabled still false,
        // the colour falls to SG_Blue_Alpha30.
        if (this.customColor.get() == null && this.highlighted.get())
            this.textColor.set(R.color.SG_Blue);
        else
            super.updateTextColor();
    }

    public SGCellFormModel()
    {
        // Field initialisers have already run, so highlighted exists when observeColorChanges
        // calls the overridden updateTextColor.
        observeColorChanges();

        this.highlighted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @SuppressWarnings("WeakerAccess")
            @Override
            public void onPropertyChanged(Observable observable, int i)
            {
                updateTextColor();
            }
        });

        this.hint.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @SuppressWarnings("WeakerAccess")
            @Override
            public void onPropertyChanged(Observable observable, int i)
            {
                // Only later hint changes reach styledText, so it stays null until hint is set
                // after construction.
                styledText.set(hint.get() == null ? null : new SpannableString(hint.get()));
            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    public interface StateListener
    {
        void onChanged(boolean state);
    }

    @SuppressWarnings("UnusedDeclaration")
    public interface IntPairPredicate
    {
        boolean matches(int first, int second);
    }

    /**
     * highlighted is set first, so both resulting colour updates give SG_Blue; defaultColorEnabled
     * false only shows once highlighting is turned off.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void enableHighlight()
    {
        this.highlighted.set(true);
        this.defaultColorEnabled.set(false);
    }

    /////////////////////////////////////////////////
    // region Parcelable
    /////////////////////////////////////////////////
    @Override
    public int describeContents()
    {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Registers the colour, highlight and hint listeners, so colour and styled text behave as in the
     * no-arg constructor after unparcelling.
     */
    public SGCellFormModel(@Nullable Parcel in)
    {
        // The same listeners as the no-arg constructor are registered here, after the parent has
        // read the parcel.
        super(in);

        observeColorChanges();

        this.highlighted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @SuppressWarnings("WeakerAccess")
            @Override
            public void onPropertyChanged(Observable observable, int i)
            {
                updateTextColor();
            }
        });

        this.hint.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @SuppressWarnings("WeakerAccess")
            @Override
            public void onPropertyChanged(Observable observable, int i)
            {
                styledText.set(hint.get() == null ? null : new SpannableString(hint.get()));
            }
        });
    }

    /**
     * The base writeToParcel writes only viewType, so no other field of a rebuilt model comes from
     * the parcel.
     */
    public static final Parcelable.Creator<SGCellFormModel> CREATOR = new Parcelable.Creator<SGCellFormModel>()
    {
        @Override
        public SGCellFormModel createFromParcel(@NonNull Parcel in)
        {
            return new SGCellFormModel(in);
        }

        @Override
        public SGCellFormModel[] newArray(int size)
        {
            return new SGCellFormModel[size];
        }
    };
    ////////////////////////////////////////////////
    // endregion
    ////////////////////////////////////////////////
}
