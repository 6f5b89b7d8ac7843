/*
 * Holds the paging links of a transaction history response, self, previous, next, first and last,
 * each a LinkDto under the JSON key of the same name. The constructor keeps only self, so
 * instances built in code have just that link, while equality and hashing still compare all five.
 * Only next has a getter.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionLinksDto implements Serializable {
    /**
     * All five fields are final and in this class are assigned only by the constructor.
     */
    @SerializedName("self") private final LinkDto self;
    @SerializedName("previous") private final LinkDto previous;
    @SerializedName("next") private final LinkDto next;
    @SerializedName("first") private final LinkDto first;
    @SerializedName("last") private final LinkDto last;

    // Only the self link is taken; the other links always start out null.
    public TransactionLinksDto(LinkDto self, LinkDto previous, LinkDto next, LinkDto first, LinkDto last, int mask) {
        // A null self throws before any field is set.
        Intrinsics.checkNotNullParameter(self, "self");
        this.self = self;
        this.previous = null;
        this.next = null;
        this.first = null;
        this.last = null;
    }

    /**
     * Returns null for instances made by the constructor, since next is set to null there.
     */
    public final LinkDto getNext() {
        return this.next;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionLinksDto)) {
            return false;
        }
        TransactionLinksDto that = (TransactionLinksDto) other;
        // Compares all five links with null-safe equality, so two constructor-built instances
        // match when their self hrefs match.
        return Intrinsics.areEqual(this.self, that.self) && Intrinsics.areEqual(this.previous, that.previous) && Intrinsics.areEqual(this.next, that.next) && Intrinsics.areEqual(this.first, that.first) && Intrinsics.areEqual(this.last, that.last);
    }

    /**
     * Folds the five link hashes with factor 31, nulls as 0; with only self set the result is its
     * hash times 31^4 = 923521.
     */
    @Override
    public int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        LinkDto linkDto = this.self;
        int i5 = 0;
        if (linkDto != null) {
            i = linkDto.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        LinkDto linkDto2 = this.previous;
        if (linkDto2 != null) {
            i2 = linkDto2.hashCode();
        } else {
            i2 = 0;
        }
        int i6 = (hashCode + i2) * 31;
        LinkDto linkDto3 = this.next;
        if (linkDto3 != null) {
            i3 = linkDto3.hashCode();
        } else {
            i3 = 0;
        }
        int i7 = (i6 + i3) * 31;
        LinkDto linkDto4 = this.first;
        if (linkDto4 != null) {
            i4 = linkDto4.hashCode();
        } else {
            i4 = 0;
        }
        int i8 = (i7 + i4) * 31;
        LinkDto linkDto5 = this.last;
        if (linkDto5 != null) {
            i5 = linkDto5.hashCode();
        }
        return i8 + i5;
    }

    /**
     * Prints all five links in order, a null link appearing as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("TransactionLinksDto(self=");
        sb.append(this.self);
        sb.append(", previous=");
        sb.append(this.previous);
        sb.append(", next=");
        sb.append(this.next);
        sb.append(", first=");
        sb.append(this.first);
        sb.append(", last=");
        sb.append(this.last);
        sb.append(")");
        return sb.toString();
    }
}
