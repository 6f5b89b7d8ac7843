/*
 * Builds a FormPresenter for each call to get by passing it the SessionProvider supplied by the
 * injected provider. Each caller gets its own presenter.
 */
package app.di.factory2;

import app.core.main.shared.modules.features.password.change.presenter.FormPresenter;
import app.core.main.shared.modules.features.password.change.presenter.contract.SessionProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideFormPresenterFactory implements Provider<FormPresenter> {
  public final Module module;

  public final Provider<SessionProvider> sessionProvider;

  public ProvidesFactory_ProvideFormPresenterFactory(
      Module module, Provider<SessionProvider> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FormPresenter get() {
    // The session is fetched before the module is null-checked, so the session provider is invoked
    // even when get ends in NullPointerException.
    SessionProvider session = sessionProvider.get();
    Objects.requireNonNull(module);
    return new FormPresenter(session);
  }
}
