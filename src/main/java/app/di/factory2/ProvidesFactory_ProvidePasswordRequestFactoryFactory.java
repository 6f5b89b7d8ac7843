/*
 * Constructs a new PasswordRequestFactory for each call to get. It takes no dependencies; the only
 * precondition is that the module reference is not null.
 */
package app.di.factory2;

import changepassword.presenter.factory.PasswordRequestFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePasswordRequestFactoryFactory
    implements Provider<PasswordRequestFactory> {
  public final Module module;

  public ProvidesFactory_ProvidePasswordRequestFactoryFactory(Module module) {
    this.module = module;
  }

  @Override
  public PasswordRequestFactory get() {
    Objects.requireNonNull(module);
    return new PasswordRequestFactory();
  }
}
