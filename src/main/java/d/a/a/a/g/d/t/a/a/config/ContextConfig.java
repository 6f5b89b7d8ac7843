/*
 * Holds no state; the constructor accepts a Context and keeps nothing.
 */
package d.a.a.a.g.d.t.a.a.config;

import android.content.Context;

public class ContextConfig {
    public ContextConfig(Context context) {
    }
}
