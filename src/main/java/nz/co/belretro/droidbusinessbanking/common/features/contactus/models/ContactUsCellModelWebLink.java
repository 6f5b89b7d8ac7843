/*
 * Parcelable contact-us cell model for a web link, holding the url and link title on top of the
 * flexi cell's display fields. It is built from a subtitle, a drawable image and the link, or
 * restored from a parcel through CREATOR.
 */
package nz.co.belretro.droidbusinessbanking.common.features.contactus.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;

public class ContactUsCellModelWebLink extends SGCellFlexiModel {

    public String url;

    public String linkTitle;

    public static final Parcelable.Creator<ContactUsCellModelWebLink> CREATOR =
            new Parcelable.Creator<ContactUsCellModelWebLink>() {

                @Override
                public ContactUsCellModelWebLink createFromParcel(@NonNull Parcel parcel) {
                    return new ContactUsCellModelWebLink(parcel);
                }

                @Override
                public ContactUsCellModelWebLink[] newArray(int size) {
                    return new ContactUsCellModelWebLink[size];
                }

            };

    /**
     * Reads url and then linkTitle after the parent's fields, mirroring writeToParcel; the two
     * strings must stay in this order.
     */
    public ContactUsCellModelWebLink(@NonNull Parcel parcel) {
        super(parcel);
        url = parcel.readString();
        linkTitle = parcel.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(url);
        parcel.writeString(linkTitle);
    }

    /**
     * Passes no parcel to the parent, then sets the subtitle and the left image from the drawable
     * resource id.
     */
    public ContactUsCellModelWebLink(@NonNull String subtitle, @DrawableRes int resourceImage, @NonNull String url, @NonNull String linkTitle) {
        super(null);
        this.url = url;
        subtitleText.set(subtitle);
        leftDetails.imageResource.set(resourceImage);
        this.linkTitle = linkTitle;
    }

}
