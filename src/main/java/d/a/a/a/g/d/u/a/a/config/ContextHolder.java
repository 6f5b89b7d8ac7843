/*
 * Holds no state; the constructor accepts a Context and keeps nothing.
 */
package d.a.a.a.g.d.u.a.a.config;

import android.content.Context;

public class ContextHolder {
    public ContextHolder(Context context) {
    }
}
