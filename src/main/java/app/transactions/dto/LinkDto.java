/*
 * Wraps a single link target, the JSON "href" value, as an immutable field with value equality.
 */
package app.transactions.dto;

import java.io.Serializable;

import app.util.IntentBundleHelper;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LinkDto implements Serializable {
    @SerializedName("href") private final String href;

    /**
     * A null href throws from the Kotlin null check before the field is set, so every object made
     * through this constructor carries a string.
     */
    public LinkDto(final String href) {
        Intrinsics.checkNotNullParameter(href, "href");
        this.href = href;
    }

    public final String getHref() {
        return this.href;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof LinkDto) && Intrinsics.areEqual(this.href, ((LinkDto) other).href);
    }

    @Override
    public int hashCode() {
        String str = this.href;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        return IntentBundleHelper.appendAndBuild(IntentBundleHelper.newStringBuilder("LinkDto(href="), this.href, ")");
    }
}
