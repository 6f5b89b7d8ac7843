/*
 * Writes throwables to the Android debug log, but only while the shared level admits debug output.
 */
package app.core;

import android.util.Log;

/**
 * App-wide debug log. The level comes from the configuration store when the app initialises.
 */
public final class DebugLog {

    /**
     * Defaults to ASSERT, which is above DEBUG, so nothing is logged until the level is lowered.
     */
    public static int debugLevel = Log.ASSERT;

    public static boolean isDebugEnabled() {
        return debugLevel <= Log.DEBUG;
    }

    public static void logThrowable(Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d("DebugLog", "", throwable);
        }
    }
}
