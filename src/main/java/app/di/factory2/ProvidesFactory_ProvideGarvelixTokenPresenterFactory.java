/*
 * Routes a GarvelixTokenPresenter from one provider to another with no transformation. get fetches
 * the presenter, checks the module, then rejects a null presenter with NullPointerException.
 */
package app.di.factory2;

import app.logon.garvelix.GarvelixTokenPresenter;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Forwards the GarvelixTokenPresenter from the wrapped provider.
 */
public final class ProvidesFactory_ProvideGarvelixTokenPresenterFactory
    implements Provider<GarvelixTokenPresenter> {
  public final Module module;

  public final Provider<GarvelixTokenPresenter> garvelixTokenPresenterProvider;

  public ProvidesFactory_ProvideGarvelixTokenPresenterFactory(
      Module module, Provider<GarvelixTokenPresenter> garvelixTokenPresenterProvider) {
    this.module = module;
    this.garvelixTokenPresenterProvider = garvelixTokenPresenterProvider;
  }

  @Override
  public GarvelixTokenPresenter get() {
    GarvelixTokenPresenter presenter = garvelixTokenPresenterProvider.get();
    Objects.requireNonNull(module);
    // This check makes a null from the wrapped provider fail at resolution time, with the
    // @Provides message, instead of later when the presenter is first used.
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
