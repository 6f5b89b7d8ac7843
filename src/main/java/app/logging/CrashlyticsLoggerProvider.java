/*
 * Supplies a new CrashlyticsLogger on every get() call; InstanceHolder keeps one shared provider.
 */
package app.logging;

import javax.inject.Provider;

public final class CrashlyticsLoggerProvider implements Provider {
    @Override
    public Object get() {
        return new CrashlyticsLogger();
    }

    public static final class InstanceHolder {
        public static final CrashlyticsLoggerProvider INSTANCE = new CrashlyticsLoggerProvider();
    }
}
