/*
 * Passes through a NavigateToSmsPresenter from the wrapped provider. get calls that provider once,
 * checks the module and the result for null, and returns the result untouched.
 */
package app.di.factory2;

import app.logon.verifysms.flow.NavigateToSmsPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideNavigateToSmsPresenterFactory
    implements Provider<NavigateToSmsPresenter> {
  public final Module module;

  public final Provider<NavigateToSmsPresenter> navigateToSmsPresenterProvider;

  public ProvidesFactory_ProvideNavigateToSmsPresenterFactory(
      Module module, Provider<NavigateToSmsPresenter> navigateToSmsPresenterProvider) {
    this.module = module;
    this.navigateToSmsPresenterProvider = navigateToSmsPresenterProvider;
  }

  @Override
  public NavigateToSmsPresenter get() {
    // Because the presenter is fetched before the module check, the wrapped provider runs even on
    // the path where get throws for a null module.
    NavigateToSmsPresenter presenter = navigateToSmsPresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
