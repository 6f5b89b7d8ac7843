package d.a.a.a.g.c.tips.model;

import java.io.Serializable;

import static p.r.c.h.a;
import static p.r.c.h.e;

/**
 * Immutable page made of a tip and its back and next labels. The page is Serializable, so TipItem
 * has to stay Serializable too.
 */
public final class TipPage implements Serializable {
    public final String backLabel;
    public final String nextLabel;
    public final TipItem tipItem;

    public TipPage(final TipItem tipItem, final String backLabel, final String nextLabel) {
        e(tipItem, "tipItem");
        e(backLabel, "backLabel");
        e(nextLabel, "nextLabel");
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
            // Two pages are equal only when their tip items are equal and both labels match.
            return a(tipItem, page.tipItem) && a(backLabel, page.backLabel) && a(nextLabel, page.nextLabel);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined with 31 in the order tipItem, backLabel,
        // nextLabel.
        return ((tipItem != null ? tipItem.hashCode() : 0) * 31 + (backLabel != null ? backLabel.hashCode() : 0)) * 31 + (nextLabel != null ? nextLabel.hashCode() : 0);
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder("TipPage(tipItem=");
        buf.append(tipItem).append(", backLabel=");
        buf.append(backLabel).append(", nextLabel=");
        buf.append(nextLabel).append(")");
        return buf.toString();
    }
}
