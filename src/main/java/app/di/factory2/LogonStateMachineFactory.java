/*
 * Returns the provider's LogonStateMachine as an Object on every get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.LogonStateMachine;

public final class LogonStateMachineFactory implements Provider<Object> {
    public LogonStateMachineFactory(Module module, Provider<LogonStateMachine> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // The fields are declared below but set by the constructor; a null from the provider
        // throws NullPointerException with the fixed message.
        return Objects.requireNonNull(
                this.provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public final Module module;
    public final Provider<LogonStateMachine> provider1;
}
