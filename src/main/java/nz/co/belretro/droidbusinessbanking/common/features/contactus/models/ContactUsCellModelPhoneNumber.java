/*
 * Parcelable contact-us cell model carrying a phone number alongside the flexi cell's display
 * fields. It is built either from display text, which sets up a bold subtitle and caption and a
 * blue badge, or from a parcel. In the parcel case, CREATOR rebuilds it by reading the parent's
 * fields and then the number.
 */
package nz.co.belretro.droidbusinessbanking.common.features.contactus.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class ContactUsCellModelPhoneNumber extends SGCellFlexiModel {

    public final String phoneNumber;

    public static final Parcelable.Creator<ContactUsCellModelPhoneNumber> CREATOR =
            new Parcelable.Creator<ContactUsCellModelPhoneNumber>() {

                @Override
                public ContactUsCellModelPhoneNumber createFromParcel(@NonNull Parcel parcel) {
                    return new ContactUsCellModelPhoneNumber(parcel);
                }

                @Override
                public ContactUsCellModelPhoneNumber[] newArray(int size) {
                    return new ContactUsCellModelPhoneNumber[size];
                }

            };

    public ContactUsCellModelPhoneNumber(@NonNull Parcel parcel) {
        super(parcel);
        // Read after the parent's fields, in the same order that writeToParcel writes them.
        phoneNumber = parcel.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(phoneNumber);
    }

    /**
     * Passes no parcel to the parent, then fills the display fields: the subtitle and caption are
     * shown bold, the caption may be null, and the badge uses the SG_Blue colour.
     */
    public ContactUsCellModelPhoneNumber(@NonNull String subtitle, @Nullable String caption, @NonNull String badge, @NonNull String phoneNumber) {
        super(null);
        this.phoneNumber = phoneNumber;
        subtitleText.set(subtitle);
        boldSubtitle.set(true);
        captionText.set(caption);
        boldCaption.set(true);
        badgeText.set(badge);
        badgeColor.set(R.color.SG_Blue);
        badgeSize.set(1);
    }

}
