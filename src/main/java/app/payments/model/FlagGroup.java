/*
 * Named Flag list whose bits are ORed into a cached mask; getCount is the list size plus one when
 * that mask has value 4 or 8 set.
 */
package app.payments.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlagGroup implements Serializable {

    public String name;

    public final ArrayList<Flag> flags = new ArrayList<>();

    public int getCount() {
        // either of these bits adds one to the count
        long mask = 0xcL;

        if ((getFlags() & mask) > 0) {
            return flags.size() + 1;
        }
        return flags.size();
    }

    public Long cachedFlags;

    public synchronized long getFlags() {
        if (cachedFlags != null) {
            return cachedFlags;
        }
        // Later changes to flags are not seen until cachedFlags is set back to null.
        cachedFlags = 0L;
        for (Flag flag : flags) {
            cachedFlags |= flag.bits;
        }
        return cachedFlags;
    }

}
