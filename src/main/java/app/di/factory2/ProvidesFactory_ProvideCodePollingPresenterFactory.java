/*
 * Builds a new CodePollingPresenter on each call to get, handing it the DeviceRegistrationStore
 * the injected provider returns at that moment.
 */
package app.di.factory2;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.presenter.CodePollingPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideCodePollingPresenterFactory
    implements Provider<CodePollingPresenter> {
  public final Module module;

  public final Provider<DeviceRegistrationStore> deviceRegistrationStoreProvider;

  public ProvidesFactory_ProvideCodePollingPresenterFactory(
      Module module, Provider<DeviceRegistrationStore> deviceRegistrationStoreProvider) {
    this.module = module;
    this.deviceRegistrationStoreProvider = deviceRegistrationStoreProvider;
  }

  @Override
  public CodePollingPresenter get() {
    // The store is resolved before the module check, so the store provider runs even when the
    // module is null, and get then throws NullPointerException.
    DeviceRegistrationStore deviceRegistrationStore = deviceRegistrationStoreProvider.get();
    Objects.requireNonNull(module);
    return new CodePollingPresenter(deviceRegistrationStore);
  }
}
