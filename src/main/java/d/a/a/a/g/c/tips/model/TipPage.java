/*
 * Immutable, serializable page that pairs one TipItem with its back and next button labels.
 * Equality, hashing and text form cover all three fields.
 */
package d.a.a.a.g.c.tips.model;

import java.io.Serializable;

import static kotlin.jvm.internal.Intrinsics.areEqual;
import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class TipPage implements Serializable {
    public final String backLabel;
    public final String nextLabel;
    public final TipItem tipItem;

    /**
     * All three arguments are checked and rejected with the parameter's name if null.
     */
    public TipPage(final TipItem tipItem, final String backLabel, final String nextLabel) {
        checkNotNullParameter(tipItem, "tipItem");
        checkNotNullParameter(backLabel, "backLabel");
        checkNotNullParameter(nextLabel, "nextLabel");
        this.tipItem = tipItem;
        this.backLabel = backLabel;
        this.nextLabel = nextLabel;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof TipPage) {
            final TipPage page = (TipPage) o;
            return areEqual(tipItem, page.tipItem) && areEqual(backLabel, page.backLabel) && areEqual(nextLabel, page.nextLabel);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Equals item*961 + back*31 + next with int wrapping, where item is the TipItem's own hash
        // over its four fields.
        return ((tipItem != null ? tipItem.hashCode() : 0) * 31 + (backLabel != null ? backLabel.hashCode() : 0)) * 31 + (nextLabel != null ? nextLabel.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Nests the TipItem's own text, giving TipPage(tipItem=TipItem(...), backLabel=...,
        // nextLabel=...).
        final StringBuilder buf = new StringBuilder("TipPage(tipItem=");
        buf.append(tipItem).append(", backLabel=");
        buf.append(backLabel).append(", nextLabel=");
        buf.append(nextLabel).append(")");
        return buf.toString();
    }
}
