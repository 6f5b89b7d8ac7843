/*
 * Forwards a DevicesPresenter from the wrapped provider to whoever injects it. The presenter is
 * checked against null after the module, and any null fails with the @Provides message.
 */
package app.di.factory2;

import app.logon.everydaypassword.DevicesPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideDevicesPresenterFactory
    implements Provider<DevicesPresenter> {
  public final Module module;

  public final Provider<DevicesPresenter> devicesPresenterProvider;

  public ProvidesFactory_ProvideDevicesPresenterFactory(
      Module module, Provider<DevicesPresenter> devicesPresenterProvider) {
    this.module = module;
    this.devicesPresenterProvider = devicesPresenterProvider;
  }

  @Override
  public DevicesPresenter get() {
    // The wrapped provider is called first, so its side effects happen even if the module check
    // that follows throws.
    DevicesPresenter presenter = devicesPresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
