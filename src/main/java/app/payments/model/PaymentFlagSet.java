/*
 * Named, dated set of flag groups with an amount, whose bits are the OR of every group's cached
 * mask, computed once and then reused.
 */
package app.payments.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

public class PaymentFlagSet implements Serializable {

    public String name;

    public Date date;

    public final ArrayList<FlagGroup> groups = new ArrayList<>();

    public Money amount;

    public final boolean hasFlags(long mask) {
        // True when mask shares any bit with the combined flags, e.g. mask 4 against flags 6.
        return (mask & getFlags()) > 0;
    }

    public Long cachedFlags;

    public final synchronized long getFlags() {
        if (cachedFlags != null) {
            return cachedFlags;
        }
        cachedFlags = 0L;
        for (FlagGroup group : groups) {
            cachedFlags |= group.getFlags();
        }
        return cachedFlags;
    }

}
