/*
 * Data holder for a tax type with a code, a description and a period, mapped by Gson from JSON
 * keys of the same names, and transferable both as Serializable and as Parcelable. Equality and
 * the hash use all three strings. The parcel writes them in field order, and the Parcel
 * constructor reads them back in that same order.
 */
package nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TaxTypeDTO implements Serializable, Parcelable {
    @SerializedName("taxTypeCode")
    @NonNull
    public String taxTypeCode = "";
    @SerializedName("taxTypeDescription")
    @NonNull
    public String taxTypeDescription = "";
    @SerializedName("taxTypePeriod")
    @NonNull
    public String taxTypePeriod = "";

    public TaxTypeDTO() {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaxTypeDTO)) {
            return false;
        }
        // All three fields are dereferenced directly, so equals and hashCode need each of them to
        // be non-null.
        TaxTypeDTO newObj = (TaxTypeDTO) obj;
        // @formatter:off
        return (this.taxTypeCode.equals(newObj.taxTypeCode)
                && this.taxTypeDescription.equals(newObj.taxTypeDescription)
                && this.taxTypePeriod.equals(newObj.taxTypePeriod));
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using a multiplier of 31, so equal
        // objects always get equal hashes.
        int code = this.taxTypeCode.hashCode();
        code = code * 31 + this.taxTypeDescription.hashCode();
        code = code * 31 + this.taxTypePeriod.hashCode();
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.taxTypeCode);
        dest.writeString(this.taxTypeDescription);
        dest.writeString(this.taxTypePeriod);
    }

    /**
     * Strings are read in the exact order writeToParcel wrote them; reordering either side would
     * swap field values.
     */
    public TaxTypeDTO(@NonNull Parcel in) {
        this.taxTypeCode = in.readString();
        this.taxTypeDescription = in.readString();
        this.taxTypePeriod = in.readString();
    }

    public static final Creator<TaxTypeDTO> CREATOR = new Creator<TaxTypeDTO>() {
        @Override
        public TaxTypeDTO createFromParcel(@NonNull Parcel source) {
            return new TaxTypeDTO(source);
        }

        @Override
        public TaxTypeDTO[] newArray(int size) {
            return new TaxTypeDTO[size];
        }
    };
}
