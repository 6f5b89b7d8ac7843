/*
 * Forwards a NavigateToGarvelixPresenter from the wrapped provider to the injection site. The
 * presenter is fetched first, then the module and the presenter are checked for null, and the
 * presenter is returned as obtained.
 */
package app.di.factory2;

import app.logon.verifysms.flow.NavigateToGarvelixPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideNavigateToGarvelixPresenterFactory
    implements Provider<NavigateToGarvelixPresenter> {
  public final Module module;

  public final Provider<NavigateToGarvelixPresenter> navigateToGarvelixPresenterProvider;

  public ProvidesFactory_ProvideNavigateToGarvelixPresenterFactory(
      Module module, Provider<NavigateToGarvelixPresenter> navigateToGarvelixPresenterProvider) {
    this.module = module;
    this.navigateToGarvelixPresenterProvider = navigateToGarvelixPresenterProvider;
  }

  @Override
  public NavigateToGarvelixPresenter get() {
    NavigateToGarvelixPresenter presenter = navigateToGarvelixPresenterProvider.get();
    Objects.requireNonNull(module);
    // This check means a null from the wrapped provider stops resolution with NullPointerException
    // carrying the @Provides message, so no consumer receives null.
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
