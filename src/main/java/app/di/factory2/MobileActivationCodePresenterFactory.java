/*
 * Re-exposes the GarvelixMobileActivationCodePresenter supplied by its provider as an untyped
 * Object; the factory holds no presenter itself, so each get() yields whatever the provider
 * returns at that moment.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.logon.garvelix.GarvelixMobileActivationCodePresenter;

public final class MobileActivationCodePresenterFactory implements Provider<Object> {
    public final Module module;
    public final Provider<GarvelixMobileActivationCodePresenter> mobileActivationCodePresenterProvider;

    public MobileActivationCodePresenterFactory(Module module,
                                                Provider<GarvelixMobileActivationCodePresenter> mobileActivationCodePresenterProvider) {
        this.module = module;
        this.mobileActivationCodePresenterProvider = mobileActivationCodePresenterProvider;
    }

    @Override
    public Object get() {
        // requireNonNull throws NullPointerException with the fixed message when the provider
        // returns null.
        return Objects.requireNonNull(
                mobileActivationCodePresenterProvider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
