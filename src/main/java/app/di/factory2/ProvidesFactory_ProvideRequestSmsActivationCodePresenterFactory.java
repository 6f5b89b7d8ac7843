/*
 * Passes a RequestSmsActivationCodePresenter through from its wrapped provider. A sibling factory
 * forwards RequestSmsActivationCodePresenterImpl separately, so the two types are resolved through
 * different providers. get adds null checks on the module and the presenter.
 */
package app.di.factory2;

import app.logon.verifysms.flow.RequestSmsActivationCodePresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideRequestSmsActivationCodePresenterFactory
    implements Provider<RequestSmsActivationCodePresenter> {
  public final Module module;

  public final Provider<RequestSmsActivationCodePresenter>
      requestSmsActivationCodePresenterProvider;

  public ProvidesFactory_ProvideRequestSmsActivationCodePresenterFactory(
      Module module,
      Provider<RequestSmsActivationCodePresenter> requestSmsActivationCodePresenterProvider) {
    this.module = module;
    this.requestSmsActivationCodePresenterProvider = requestSmsActivationCodePresenterProvider;
  }

  @Override
  public RequestSmsActivationCodePresenter get() {
    // The presenter is fetched before the module check, so the wrapped provider runs even if the
    // module is null and get then throws.
    RequestSmsActivationCodePresenter presenter = requestSmsActivationCodePresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
