/*
 * Models one transaction entry read from JSON: its id, this and the other account, a timestamp, a
 * status, three money values, a type and a channel. Nested DTOs carry the parts, and equals,
 * hashCode and toString recurse into them, so two entries are equal only when every nested field
 * matches. Eight fields have getters; originalValue and channel are read here only by equals,
 * hashCode and toString.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import org.joda.time.LocalDateTime;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionHistoryItemDto implements Serializable {
    @SerializedName("id") private String id;
    @SerializedName("thisAccount") private ThisAccountDto thisAccount;
    @SerializedName("otherAccount") private OtherAccountDto otherAccount;
    /**
     * A Joda LocalDateTime with no zone, kept apart from the timestamp inside status; both take
     * part in equality.
     */
    @SerializedName("timestamp") private LocalDateTime timestamp;
    @SerializedName("status") private StatusDto status;
    /**
     * value, originalValue and runningBalance share AmountDto, so each carries its own currency
     * code and amount as strings.
     */
    @SerializedName("value") private AmountDto value;
    @SerializedName("originalValue") private AmountDto originalValue;
    @SerializedName("runningBalance") private AmountDto runningBalance;
    @SerializedName("type") private TypeDto type;
    /**
     * channel is a plain string with no getter, yet it still changes equality and the hash.
     */
    @SerializedName("channel") private String channel;

    public final String getId() {
        return this.id;
    }

    public final OtherAccountDto getOtherAccount() {
        return this.otherAccount;
    }

    public final AmountDto getRunningBalance() {
        return this.runningBalance;
    }

    public final StatusDto getStatus() {
        return this.status;
    }

    public final ThisAccountDto getThisAccount() {
        return this.thisAccount;
    }

    public final LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    public final TypeDto getType() {
        return this.type;
    }

    public final AmountDto getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionHistoryItemDto)) {
            return false;
        }
        TransactionHistoryItemDto that = (TransactionHistoryItemDto) other;
        // The && chain stops at the first field that differs, checking id first; nested DTOs are
        // compared through their own equals, which recurse into their fields.
        return Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.thisAccount, that.thisAccount) && Intrinsics.areEqual(this.otherAccount, that.otherAccount) && Intrinsics.areEqual(this.timestamp, that.timestamp) && Intrinsics.areEqual(this.status, that.status) && Intrinsics.areEqual(this.value, that.value) && Intrinsics.areEqual(this.originalValue, that.originalValue) && Intrinsics.areEqual(this.runningBalance, that.runningBalance) && Intrinsics.areEqual(this.type, that.type) && Intrinsics.areEqual(this.channel, that.channel);
    }

    /**
     * Folds the ten field hashes in declaration order as h = h*31 + next, nulls as 0, with int
     * overflow wrapping; if only id is set, its hash ends up multiplied by 31 nine times.
     */
    @Override
    public int hashCode() {
        int i;
        int i2;
        String str = this.id;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        ThisAccountDto thisAccountDto = this.thisAccount;
        if (thisAccountDto != null) {
            i2 = thisAccountDto.hashCode();
        } else {
            i2 = 0;
        }
        int i4 = (hashCode + i2) * 31;
        OtherAccountDto otherAccountDto = this.otherAccount;
        int i5 = 0;
        if (otherAccountDto != null) {
            i5 = otherAccountDto.hashCode();
        }
        int i6 = (i4 + i5) * 31;
        LocalDateTime localDateTime = this.timestamp;
        int i7 = 0;
        if (localDateTime != null) {
            i7 = localDateTime.hashCode();
        }
        int i8 = (i6 + i7) * 31;
        StatusDto statusDto = this.status;
        int i9 = 0;
        if (statusDto != null) {
            i9 = statusDto.hashCode();
        }
        int i10 = (i8 + i9) * 31;
        AmountDto amountDto = this.value;
        int i11 = 0;
        if (amountDto != null) {
            i11 = amountDto.hashCode();
        }
        int i12 = (i10 + i11) * 31;
        AmountDto amountDto2 = this.originalValue;
        int i13 = 0;
        if (amountDto2 != null) {
            i13 = amountDto2.hashCode();
        }
        int i14 = (i12 + i13) * 31;
        AmountDto amountDto3 = this.runningBalance;
        int i15 = 0;
        if (amountDto3 != null) {
            i15 = amountDto3.hashCode();
        }
        int i16 = (i14 + i15) * 31;
        TypeDto typeDto = this.type;
        int i17 = 0;
        if (typeDto != null) {
            i17 = typeDto.hashCode();
        }
        int i18 = (i16 + i17) * 31;
        String str2 = this.channel;
        if (str2 != null) {
            i3 = str2.hashCode();
        }
        return i18 + i3;
    }

    /**
     * Prints the fields in declaration order, nested DTOs through their own toString and nulls as
     * the text null, with channel last.
     */
    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("TransactionHistoryItemDto(id=");
        sb.append(this.id);
        sb.append(", thisAccount=");
        sb.append(this.thisAccount);
        sb.append(", otherAccount=");
        sb.append(this.otherAccount);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", value=");
        sb.append(this.value);
        sb.append(", originalValue=");
        sb.append(this.originalValue);
        sb.append(", runningBalance=");
        sb.append(this.runningBalance);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", channel=");
        return IntentBundleHelper.appendAndBuild(sb, this.channel, ")");
    }
}
