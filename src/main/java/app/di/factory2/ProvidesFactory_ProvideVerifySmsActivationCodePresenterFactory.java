/*
 * Forwards the concrete VerifySmsActivationCodePresenterImpl from its wrapped provider, even
 * though the class name leaves off Impl. get fetches the presenter, null-checks the module and
 * then the presenter, and returns it as obtained.
 */
package app.di.factory2;

import app.logon.verifysms.flow.VerifySmsActivationCodePresenterImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideVerifySmsActivationCodePresenterFactory
    implements Provider<VerifySmsActivationCodePresenterImpl> {
  public final Module module;

  public final Provider<VerifySmsActivationCodePresenterImpl>
      verifySmsActivationCodePresenterImplProvider;

  public ProvidesFactory_ProvideVerifySmsActivationCodePresenterFactory(
      Module module,
      Provider<VerifySmsActivationCodePresenterImpl> verifySmsActivationCodePresenterImplProvider) {
    this.module = module;
    this.verifySmsActivationCodePresenterImplProvider =
        verifySmsActivationCodePresenterImplProvider;
  }

  @Override
  public VerifySmsActivationCodePresenterImpl get() {
    // The presenter is requested before the module check, so the wrapped provider runs even on the
    // path where get throws for a null module. A null presenter fails with the @Provides message.
    VerifySmsActivationCodePresenterImpl presenter =
        verifySmsActivationCodePresenterImplProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
