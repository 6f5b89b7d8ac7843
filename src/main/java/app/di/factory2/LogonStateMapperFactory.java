/*
 * Wraps a LogonStateMapper provider so the mapper can be fetched as an untyped Object; every get()
 * asks the provider again rather than caching a mapper here.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.LogonStateMapper;

public final class LogonStateMapperFactory implements Provider<Object> {

    public final Module module;
    public final Provider<LogonStateMapper> logonStateMapperProvider1;

    public LogonStateMapperFactory(Module module,
                                   Provider<LogonStateMapper> logonStateMapperProvider) {
        this.module = module;
        this.logonStateMapperProvider1 = logonStateMapperProvider;
    }

    @Override
    public Object get() {
        // A null mapper is rejected with a NullPointerException carrying the fixed message.
        return Objects.requireNonNull(
                logonStateMapperProvider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
