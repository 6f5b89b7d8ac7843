/*
 * Contact-us cell model that extends the flexi cell model with the activity class to open, and can
 * be parcelled. The activity class travels after the parent's fields. It is written as a
 * serializable and read back in the same order by the parcel constructor, which CREATOR calls.
 */
package nz.co.belretro.droidbusinessbanking.common.features.contactus.models;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;

public class ContactUsCellModelNavigation extends SGCellFlexiModel {

    public final Class<? extends Activity> targetActivity;

    public static final Parcelable.Creator<ContactUsCellModelNavigation> CREATOR =
            new Parcelable.Creator<ContactUsCellModelNavigation>() {

                @Override
                public ContactUsCellModelNavigation createFromParcel(@NonNull Parcel parcel) {
                    return new ContactUsCellModelNavigation(parcel);
                }

                @Override
                public ContactUsCellModelNavigation[] newArray(int size) {
                    return new ContactUsCellModelNavigation[size];
                }

            };

    /**
     * Reads the parent's fields first and then the activity class, mirroring writeToParcel;
     * changing either order breaks restoring.
     */
    public ContactUsCellModelNavigation(@NonNull Parcel parcel) {
        super(parcel);
        //noinspection unchecked
        targetActivity = (Class<? extends Activity>)parcel.readSerializable();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeSerializable(targetActivity);
    }

}
