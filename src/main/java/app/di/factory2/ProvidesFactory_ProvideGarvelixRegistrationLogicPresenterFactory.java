/*
 * Passes a GarvelixRegistrationPresenter through from its wrapped provider unchanged. Before
 * returning it, get checks first the module and then the presenter for null, and either null
 * throws NullPointerException.
 */
package app.di.factory2;

import app.garvelix.registration.logic.GarvelixRegistrationPresenter;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Forwards the GarvelixRegistrationPresenter from app.garvelix.registration.logic, not the
 * app.logon one. The two types share a simple name.
 */
public final class ProvidesFactory_ProvideGarvelixRegistrationLogicPresenterFactory
    implements Provider<GarvelixRegistrationPresenter> {
  public final Module module;

  /**
   * The import at the top decides which of the same-named presenter types this field, the
   * constructor and get refer to, so changing that import rebinds the whole factory to the other
   * type.
   */
  public final Provider<GarvelixRegistrationPresenter> garvelixRegistrationPresenterProvider;

  public ProvidesFactory_ProvideGarvelixRegistrationLogicPresenterFactory(
      Module module,
      Provider<GarvelixRegistrationPresenter> garvelixRegistrationPresenterProvider) {
    this.module = module;
    this.garvelixRegistrationPresenterProvider = garvelixRegistrationPresenterProvider;
  }

  @Override
  public GarvelixRegistrationPresenter get() {
    GarvelixRegistrationPresenter presenter = garvelixRegistrationPresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
