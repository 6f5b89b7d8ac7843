/*
 * Builds a new DevicesPresenter on each get call, taking a Context and then a DevicesView from
 * their providers. Because the Provider type is raw, callers receive an Object and must cast it to
 * DevicesPresenter.
 */
package app.logon.everydaypassword;

import android.content.Context;

import app.garvelix.presenters.views.DevicesView;

import javax.inject.Provider;

public final class DevicesPresenterFactory
    implements Provider {

  public final Provider<Context> contextProvider;
  public final Provider<DevicesView> devicesRequestProvider;

  public DevicesPresenterFactory(
      Provider<Context> contextProvider, Provider<DevicesView> devicesRequestProvider) {
    this.contextProvider = contextProvider;
    this.devicesRequestProvider = devicesRequestProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    DevicesView devicesView = devicesRequestProvider.get();
    return new DevicesPresenter(context, devicesView);
  }
}
