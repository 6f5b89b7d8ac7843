/*
 * Builds a new PermissionChecker on each get() from the ContextOwner its provider returns at that
 * moment.
 */
package app.di.factory2;

import javax.inject.Provider;

import app.statemachine.contracts.ContextOwner;
import app.permission.check.PermissionChecker;

public final class PermissionCheckerFactory implements Provider<Object> {

    public final Module module;
    public final Provider<ContextOwner> provider;

    public PermissionCheckerFactory(Module module,
                                    Provider<ContextOwner> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Unlike the pass-through factories, no null check is made here; the ContextOwner goes
        // straight to the constructor.
        return new PermissionChecker(provider.get());
    }
}
