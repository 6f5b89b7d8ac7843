/*
 * Returns the SetNewPasswordPresenter from its provider as an Object, asking again on every get(),
 * so the presenter's lifetime is decided by that provider's scoping.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import logon.setpassword.SetNewPasswordPresenter;

public final class SetNewPasswordPresenterFactory implements Provider<Object> {

    public final Module module;
    public final Provider<SetNewPasswordPresenter> provider;

    public SetNewPasswordPresenterFactory(Module module,
                                          Provider<SetNewPasswordPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Null is not passed on: requireNonNull throws NullPointerException with the fixed
        // message.
        return Objects.requireNonNull(
                provider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
