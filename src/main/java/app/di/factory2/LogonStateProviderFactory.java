/*
 * Exposes the LogonStateProvider obtained from its injected provider as an Object, looking it up
 * again on each get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.LogonStateProvider;

public final class LogonStateProviderFactory implements Provider<Object> {

    public final Module module;
    public final Provider<LogonStateProvider> provider1;

    public LogonStateProviderFactory(Module module,
                            Provider<LogonStateProvider> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // Null results fail fast with a NullPointerException and the fixed message.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
