/*
 * Immutable description of an account product, with each field mapped to a JSON key for Gson and
 * the whole object carried between Android components as a Parcelable. writeToParcel writes the
 * fields in a set order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two methods must change together. equals, hashCode and toString cover
 * all ten fields and treat nullable fields with null-safe comparisons.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountOpeningType implements Serializable, Parcelable {

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances; the null
     * argument only satisfies the constructor's signature.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator(null);

    @SerializedName("productName")
    private final String productName;

    @SerializedName("productCode")
    private final String productCode;

    @SerializedName("accountDetailsUrl")
    private final String accountDetailsUrl;

    @SerializedName("title")
    private final String title;

    @SerializedName("description")
    private final String description;

    /**
     * The rates are boxed doubles, so one absent from the data stays null, and the parcel code
     * keeps that null distinct from zero.
     */
    @SerializedName("interestRate")
    private final Double interestRate;

    @SerializedName("baseRate")
    private final Double baseRate;

    @SerializedName("bonusRate")
    private final Double bonusRate;

    @SerializedName("footnote")
    private final String footnote;

    /**
     * The JSON key differs from the field name; toString prints the key's spelling.
     */
    @SerializedName("isHasSavingsGoal")
    private final boolean hasSavingsGoal;

    /**
     * Creates {@link AccountOpeningType} instances from a {@link Parcel}.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        public ParcelCreator(DefaultConstructorMarker marker) { /* no-op */ }

        @Override
        public AccountOpeningType[] newArray(int size) {
            return new AccountOpeningType[size];
        }

        @Override
        public AccountOpeningType createFromParcel(Parcel parcel) {
            // Throws at once on a null parcel instead of failing inside the constructor.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AccountOpeningType(parcel);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Constructor of <code>Parcelable</code> object.
     *
     * @param parcel parcel
     */
    public AccountOpeningType(Parcel parcel) {
        super();
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // Reads must follow writeToParcel's order: productName, productCode, three more strings,
        // three rates, footnote, then the flag byte.
        String readString = parcel.readString();
        // productName and productCode are required here, because a null written for either makes
        // this constructor throw; the other strings may be null.
        Intrinsics.checkNotNull(readString);
        Intrinsics.checkNotNullExpressionValue(readString, "parcel.readString()!!");
        String productName = readString;

        String readString2 = parcel.readString();
        Intrinsics.checkNotNull(readString2);
        Intrinsics.checkNotNullExpressionValue(readString2, "parcel.readString()!!");

        this.productName = productName;
        this.productCode = readString2;
        this.accountDetailsUrl = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();

        Object readValue = parcel.readValue(Double.TYPE.getClassLoader());
        // readValue returns null for a null that writeValue stored, and any non-Double result also
        // becomes null rather than raising a cast error.
        this.interestRate = (Double) (!(readValue instanceof Double) ? null : readValue);

        Object readValue2 = parcel.readValue(Double.TYPE.getClassLoader());
        this.baseRate = (Double) (!(readValue2 instanceof Double) ? null : readValue2);

        Object readValue3 = parcel.readValue(Double.TYPE.getClassLoader());
        this.bonusRate = (Double) (readValue3 instanceof Double ? readValue3 : null);

        this.footnote = parcel.readString();
        // The flag travels as a byte, and any non-zero value reads as true, matching the 1 or 0
        // that writeToParcel stores.
        this.hasSavingsGoal = parcel.readByte() != 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountOpeningType) {
                AccountOpeningType accountOpeningType = (AccountOpeningType) obj;
                // Intrinsics.areEqual treats two nulls as equal, so objects whose optional fields
                // are both null still compare equal.
                if (Intrinsics.areEqual(this.productName, accountOpeningType.productName) && Intrinsics.areEqual(this.productCode, accountOpeningType.productCode) && Intrinsics.areEqual(this.accountDetailsUrl, accountOpeningType.accountDetailsUrl) && Intrinsics.areEqual(this.title, accountOpeningType.title) && Intrinsics.areEqual(this.description, accountOpeningType.description) && Intrinsics.areEqual(this.interestRate, accountOpeningType.interestRate) && Intrinsics.areEqual(this.baseRate, accountOpeningType.baseRate) && Intrinsics.areEqual(this.bonusRate, accountOpeningType.bonusRate) && Intrinsics.areEqual(this.footnote, accountOpeningType.footnote) && this.hasSavingsGoal == accountOpeningType.hasSavingsGoal) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.productName;
        int i = 0;
        // A 31-multiplier chain over the same fields as equals, with null adding 0; e.g. with
        // every field null and hasSavingsGoal true, each step stays 0 and the result is 1.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.productCode;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.accountDetailsUrl;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.title;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.description;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        Double d = this.interestRate;
        int hashCode6 = (hashCode5 + (d != null ? d.hashCode() : 0)) * 31;
        Double d2 = this.baseRate;
        int hashCode7 = (hashCode6 + (d2 != null ? d2.hashCode() : 0)) * 31;
        Double d3 = this.bonusRate;
        int hashCode8 = (hashCode7 + (d3 != null ? d3.hashCode() : 0)) * 31;
        String str6 = this.footnote;
        if (str6 != null) {
            i = str6.hashCode();
        }
        int i2 = (hashCode8 + i) * 31;
        boolean z = this.hasSavingsGoal;
        if (z) {
            z = true;
        }
        return i2 + (z ? 1 : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountOpeningType(productName=");
        sb.append(this.productName);
        sb.append(", productCode=");
        sb.append(this.productCode);
        sb.append(", accountDetailsUrl=");
        sb.append(this.accountDetailsUrl);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", interestRate=");
        sb.append(this.interestRate);
        sb.append(", baseRate=");
        sb.append(this.baseRate);
        sb.append(", bonusRate=");
        sb.append(this.bonusRate);
        sb.append(", footnote=");
        sb.append(this.footnote);
        sb.append(", isHasSavingsGoal=");
        sb.append(this.hasSavingsGoal);
        sb.append(")");
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.productName);
        parcel.writeString(this.productCode);
        parcel.writeString(this.accountDetailsUrl);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        // writeValue tags each rate with its type, which lets null round-trip back through
        // readValue.
        parcel.writeValue(this.interestRate);
        parcel.writeValue(this.baseRate);
        parcel.writeValue(this.bonusRate);
        parcel.writeString(this.footnote);
        // Stored as 1 or 0 so the constructor's non-zero test restores the flag.
        parcel.writeByte(this.hasSavingsGoal ? (byte) 1 : 0);
    }
}
