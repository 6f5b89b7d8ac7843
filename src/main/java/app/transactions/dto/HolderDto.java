/*
 * Describes the holder of an account by a name and an identifier read from JSON, and compares,
 * hashes and prints both fields together.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class HolderDto implements Serializable {
    @SerializedName("name") private String name;
    @SerializedName("identifier") private String identifier;

    /**
     * Only the name has a getter; the identifier is read just by equals, hashCode and toString,
     * yet it still decides equality.
     */
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HolderDto)) {
            return false;
        }
        HolderDto that = (HolderDto) other;
        return Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.identifier, that.identifier);
    }

    /**
     * Uses the same 31-based mix as the other DTOs, so two holders with equal names and
     * identifiers, nulls included, hash alike.
     */
    @Override
    public int hashCode() {
        int i;
        String str = this.name;
        int i2 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        String str2 = this.identifier;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return IntentBundleHelper.appendAndBuild(IntentBundleHelper.newStringBuilder("HolderDto(name=").append(this.name).append(", identifier="), this.identifier, ")");
    }
}
