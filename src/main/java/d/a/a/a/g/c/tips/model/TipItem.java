/*
 * Immutable, serializable value that holds one tip's title, subtitle, description and image int.
 * Equality, hashing and text form cover all four fields, in the style of a Kotlin data class.
 */
package d.a.a.a.g.c.tips.model;

import java.io.Serializable;

import static kotlin.jvm.internal.Intrinsics.areEqual;
import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class TipItem implements Serializable {
    public final String description;
    public final int image;
    public final String subTitle;
    public final String title;

    /**
     * The three strings must be non-null, because checkNotNullParameter throws and names the
     * parameter otherwise, so no instance holds a null string; image is not checked.
     */
    public TipItem(final String title, final int image, final String subTitle, final String description) {
        checkNotNullParameter(title, "title");
        checkNotNullParameter(subTitle, "subTitle");
        checkNotNullParameter(description, "description");
        this.title = title;
        this.image = image;
        this.subTitle = subTitle;
        this.description = description;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof TipItem) {
            final TipItem item = (TipItem) o;
            return areEqual(title, item.title) && image == item.image && areEqual(subTitle, item.subTitle) && areEqual(description, item.description);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31: with string hashes t, s and d
        // and image i, the result is t*29791 + i*961 + s*31 + d, wrapping on int overflow.
        return (((title != null ? title.hashCode() : 0) * 31 + Integer.hashCode(image)) * 31 + (subTitle != null ? subTitle.hashCode() : 0)) * 31 + (description != null ? description.hashCode() : 0);
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder("TipItem(title=");
        buf.append(title).append(", image=");
        buf.append(image).append(", subTitle=");
        buf.append(subTitle).append(", description=");
        buf.append(description).append(")");
        return buf.toString();
    }
}
