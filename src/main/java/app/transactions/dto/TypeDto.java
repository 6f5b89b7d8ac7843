/*
 * Describes a transaction type as a TypeCodeDto code plus a free-text description, both read from
 * JSON, with value equality, hashing and a text form.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.TypeCodeDto;
import kotlin.jvm.internal.Intrinsics;

public final class TypeDto implements Serializable {
    @SerializedName("code") private TypeCodeDto code;
    /**
     * description is a plain string kept beside the code, and both fields must match for two types
     * to be equal.
     */
    @SerializedName("description") private String description;

    public final TypeCodeDto getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TypeDto)) {
            return false;
        }
        TypeDto that = (TypeDto) other;
        return Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.description, that.description);
    }

    /**
     * Combines the code hash times 31 with the description hash, nulls as 0; a null code with
     * description "A" hashes to 0*31 + 65 = 65.
     */
    @Override
    public int hashCode() {
        int i;
        TypeCodeDto typeCodeDto = this.code;
        int i2 = 0;
        if (typeCodeDto != null) {
            i = typeCodeDto.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 31;
        String str = this.description;
        if (str != null) {
            i2 = str.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        StringBuilder sb = IntentBundleHelper.newStringBuilder("TypeDto(code=");
        sb.append(this.code);
        sb.append(", description=");
        return IntentBundleHelper.appendAndBuild(sb, this.description, ")");
    }
}
