/*
 * Passes the LogonStarter from its provider through as an Object on each get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.mobileauth.logon.LogonStarter;

public final class LogonStarterFactory implements Provider<Object> {

    public final Module module;
    public final Provider<LogonStarter> provider1;

    public LogonStarterFactory(Module module,
                               Provider<LogonStarter> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // requireNonNull makes a null starter fail at once with a NullPointerException and the
        // fixed message.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
