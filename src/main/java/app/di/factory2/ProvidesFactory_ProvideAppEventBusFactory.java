/*
 * Creates a fresh AppEventBus on every call to get and keeps nothing between calls. Two injection
 * sites that use this factory directly therefore receive separate buses; the module is only
 * null-checked.
 */
package app.di.factory2;

import app.events.AppEventBus;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideAppEventBusFactory implements Provider<AppEventBus> {
  public final Module module;

  public ProvidesFactory_ProvideAppEventBusFactory(Module module) {
    this.module = module;
  }

  @Override
  public AppEventBus get() {
    Objects.requireNonNull(module);
    return new AppEventBus();
  }
}
