/*
 * Holds a currency's code, display name and the formatting rules that Money reads when it parses
 * and formats amounts: grouping and decimal separator characters, fractional digit count, and
 * prefix and suffix symbols. Equality is by value over all seven fields, and hashCode combines the
 * same fields so equal currencies hash alike. For Android Parcel transport, writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Two static slots hold shared base and default currencies that Money
 * falls back on.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.money;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Currency implements Serializable, Parcelable {
    private static final long serialVersionUID = 1492878849583951060L;
    /**
     * When null, toString reports "EMPTY_CURRENCY" instead of a code.
     */
    public String code;
    public String name;
    public char thousandsSeparator;
    public char decimalSeparator;
    public int decimalDigits;
    public String prefix;
    public String suffix;

    /**
     * Shared slot that Money(BigDecimal) tags its amount with, without rescaling it to this
     * currency's decimalDigits.
     */
    public static Currency baseCurrency;

    /**
     * Money constructors substitute this for a null currency argument, and
     * CurrencyCodePrefix.ShowIfNotDefaultCurrency compares against it with equals.
     */
    public static Currency defaultCurrency;

    /**
     * The argument named cur is stored as prefix.
     */
    public Currency(String code, String name, char thousandsSeparator, char decimalSeparator, int decimalDigits, String cur, String suffix) {
        this.code = code;
        this.name = name;
        this.thousandsSeparator = thousandsSeparator;
        this.decimalSeparator = decimalSeparator;
        this.decimalDigits = decimalDigits;
        this.prefix = cur;
        this.suffix = suffix;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        Currency c = (Currency) other;
        if (this.decimalSeparator != c.decimalSeparator) {
            return false;
        }
        if (this.decimalDigits != c.decimalDigits) {
            return false;
        }
        if (this.thousandsSeparator != c.thousandsSeparator) {
            return false;
        }
        // Null-safe comparison: two null codes count as equal, and null against non-null does not.
        if (this.code == null ? c.code != null : !this.code.equals(c.code)) {
            return false;
        }
        if (this.name == null ? c.name != null : !this.name.equals(c.name)) {
            return false;
        }
        if (this.prefix == null ? c.prefix != null : !this.prefix.equals(c.prefix)) {
            return false;
        }
        return this.suffix == null ? c.suffix == null : this.suffix.equals(c.suffix);
    }


    @Override
    public int hashCode() {
        int result = this.code != null ? this.code.hashCode() : 0;
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + this.thousandsSeparator;
        result = 31 * result + this.decimalSeparator;
        result = 31 * result + this.decimalDigits;
        result = 31 * result + (this.prefix != null ? this.prefix.hashCode() : 0);
        result = 31 * result + (this.suffix != null ? this.suffix.hashCode() : 0);
        return result;
    }


    @Override
    @NonNull
    public String toString() {
        return this.code == null ? "EMPTY_CURRENCY" : this.code;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Each write here must line up with a read in the Parcel constructor, so adding or
        // reordering a field means changing both places together.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeByte((byte) this.thousandsSeparator);
        dest.writeByte((byte) this.decimalSeparator);
        dest.writeInt(this.decimalDigits);
        dest.writeString(this.prefix);
        dest.writeString(this.suffix);
    }

    public Currency(@NonNull Parcel source) {
        this.code = source.readString();
        this.name = source.readString();
        this.thousandsSeparator = (char) source.readByte();
        this.decimalSeparator = (char) source.readByte();
        this.decimalDigits = source.readInt();
        this.prefix = source.readString();
        this.suffix = source.readString();
    }

    /**
     * Android calls this to rebuild a Currency from a Parcel; it delegates to the Parcel
     * constructor and sizes arrays for typed reads.
     */
    public static final Creator<Currency> CREATOR =
            new Creator<Currency>() {
                @Override
                public Currency createFromParcel(@NonNull Parcel source) {
                    return new Currency(source);
                }

                @Override
                public Currency[] newArray(int size) {
                    return new Currency[size];
                }
            };
}
