/*
 * Forwards the concrete RequestSmsActivationCodePresenterImpl from its wrapped provider, separate
 * from the factory that hands out RequestSmsActivationCodePresenter. get fetches the presenter
 * once, null-checks the module and the presenter, and returns the presenter unchanged.
 */
package app.di.factory2;

import app.logon.verifysms.flow.RequestSmsActivationCodePresenterImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideRequestSmsActivationCodePresenterImplFactory
    implements Provider<RequestSmsActivationCodePresenterImpl> {
  public final Module module;

  public final Provider<RequestSmsActivationCodePresenterImpl>
      requestSmsActivationCodePresenterImplProvider;

  public ProvidesFactory_ProvideRequestSmsActivationCodePresenterImplFactory(
      Module module,
      Provider<RequestSmsActivationCodePresenterImpl>
          requestSmsActivationCodePresenterImplProvider) {
    this.module = module;
    this.requestSmsActivationCodePresenterImplProvider =
        requestSmsActivationCodePresenterImplProvider;
  }

  @Override
  public RequestSmsActivationCodePresenterImpl get() {
    RequestSmsActivationCodePresenterImpl presenter =
        requestSmsActivationCodePresenterImplProvider.get();
    Objects.requireNonNull(module);
    // A null from the wrapped provider ends in NullPointerException with the @Provides message, so
    // the concrete presenter never reaches a consumer as null.
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
