/*
 * Holds one transaction history response: the item list under "transactions" and the links under
 * "_links". The mask constructor fills either field with a default, so the no-argument constructor
 * yields an empty list and links holding only a self link. setLinks later replaces the links, and
 * equality and hashing cover both the list contents and the links.
 */
package app.transactions.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionHistoryDto implements Serializable {
    /**
     * getTransactions returns this stored list itself, so callers that change it change this
     * object and its hash.
     */
    @SerializedName("transactions") private List<TransactionHistoryItemDto> transactions;
    @SerializedName("_links") private TransactionLinksDto links;

    public TransactionHistoryDto() {
        this(null, null, 3);
    }

    // Each set bit in mask picks the default value; a clear bit keeps the passed value.
    public TransactionHistoryDto(List transactions, TransactionLinksDto links, int mask) {
        // Bit 1 picks the empty list and bit 2 the default links.
        List<TransactionHistoryItemDto> transactions2 = (mask & 1) != 0 ? new ArrayList<>() : transactions;
        // With mask 3 from the no-argument constructor both defaults apply: a new empty ArrayList
        // and links whose self is LinkDto("") and whose other links are null.
        TransactionLinksDto links2 = (mask & 2) != 0 ? new TransactionLinksDto(new LinkDto(""), null, null, null, null, 30) : links;
        // The checks run after the defaults are picked, so a clear bit paired with a null argument
        // throws; mask 1 with null links passes this check and fails the next.
        Intrinsics.checkNotNullParameter(transactions2, "transactions");
        Intrinsics.checkNotNullParameter(links2, "_links");
        this.transactions = transactions2;
        this.links = links2;
    }

    public final List<TransactionHistoryItemDto> getTransactions() {
        return this.transactions;
    }

    public final TransactionLinksDto getLinks() {
        return this.links;
    }

    public final void setLinks(TransactionLinksDto transactionLinksDto) {
        Intrinsics.checkNotNullParameter(transactionLinksDto, "<set-?>");
        this.links = transactionLinksDto;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionHistoryDto)) {
            return false;
        }
        TransactionHistoryDto that = (TransactionHistoryDto) other;
        return Intrinsics.areEqual(this.transactions, that.transactions) && Intrinsics.areEqual(this.links, that.links);
    }

    @Override
    public int hashCode() {
        int i;
        List<TransactionHistoryItemDto> list = this.transactions;
        int i2 = 0;
        if (list != null) {
            i = list.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        TransactionLinksDto transactionLinksDto = this.links;
        if (transactionLinksDto != null) {
            i2 = transactionLinksDto.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("TransactionHistoryDto(transactions=");
        sb.append(this.transactions);
        sb.append(", _links=");
        sb.append(this.links);
        sb.append(")");
        return sb.toString();
    }
}
