/*
 * Gives the graph the GarvelixRegistrationPresenter imported from
 * d.a.a.a.m.a.netguardregistration. get calls the wrapped provider, then null-checks the module
 * and the result in that order, and returns the result as is.
 */
package app.di.factory2;

import d.a.a.a.m.a.netguardregistration.GarvelixRegistrationPresenter;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Forwards the GarvelixRegistrationPresenter from app.logon.netguardregistration. A type with the
 * same name in another package has its own factory.
 */
public final class ProvidesFactory_ProvideGarvelixRegistrationPresenterFactory
    implements Provider<GarvelixRegistrationPresenter> {
  public final Module module;

  public final Provider<GarvelixRegistrationPresenter> garvelixRegistrationPresenterProvider;

  public ProvidesFactory_ProvideGarvelixRegistrationPresenterFactory(
      Module module,
      Provider<GarvelixRegistrationPresenter> garvelixRegistrationPresenterProvider) {
    this.module = module;
    this.garvelixRegistrationPresenterProvider = garvelixRegistrationPresenterProvider;
  }

  @Override
  public GarvelixRegistrationPresenter get() {
    // If the wrapped provider yields null, get throws NullPointerException with the @Provides
    // message rather than passing null on to the injection site. Instance reuse depends entirely
    // on that provider.
    GarvelixRegistrationPresenter presenter = garvelixRegistrationPresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
