/*
 * Exposes a plain LoginPresenter taken from the wrapped provider, even though the field and local
 * use a hidden-login name. The result is null-checked after the module and returned unchanged.
 */
package app.di.factory2;

import app.login.presenter.LoginPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideHiddenLoginPresenterFactory
    implements Provider<LoginPresenter> {
  public final Module module;

  public final Provider<LoginPresenter> hiddenLoginPresenterProvider;

  public ProvidesFactory_ProvideHiddenLoginPresenterFactory(
      Module module, Provider<LoginPresenter> hiddenLoginPresenterProvider) {
    this.module = module;
    this.hiddenLoginPresenterProvider = hiddenLoginPresenterProvider;
  }

  @Override
  public LoginPresenter get() {
    LoginPresenter hiddenLoginPresenter = hiddenLoginPresenterProvider.get();
    Objects.requireNonNull(module);
    // A null presenter throws NullPointerException with the @Provides message, so callers can rely
    // on a non-null LoginPresenter from this factory.
    Objects.requireNonNull(
        hiddenLoginPresenter, "Cannot return null from a non-@Nullable @Provides method");
    return hiddenLoginPresenter;
  }
}
