/*
 * Re-exposes LogonSessionData from the wrapped provider as an untyped Object, asking for it on
 * every get(), so whether the same session object comes back depends on that provider.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import d.a.a.a.m.a.logonsession.LogonSessionData;

public final class LogonSessionDataFactory implements Provider<Object> {

    public final Module module;
    public final Provider<LogonSessionData> sessionProvider;

    public LogonSessionDataFactory(Module module,
                                   Provider<LogonSessionData> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        // A null is turned into a NullPointerException with the fixed message.
        return Objects.requireNonNull(
                sessionProvider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
