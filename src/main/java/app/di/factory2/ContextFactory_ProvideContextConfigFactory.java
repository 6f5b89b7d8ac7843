/*
 * Supplies a ContextConfig to the graph by taking a Context from the injected provider and
 * wrapping it in a ContextConfig. Each call to get builds a new ContextConfig.
 */
package app.di.factory2;

import android.content.Context;

import d.a.a.a.g.d.t.a.a.config.ContextConfig;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextFactory_ProvideContextConfigFactory implements Provider<ContextConfig> {
  public final Module module;

  public final Provider<Context> contextProvider;

  public ContextFactory_ProvideContextConfigFactory(
      Module module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextConfig get() {
    // The Context is fetched before the module check, so the context provider still runs when the
    // module is null and get then throws NullPointerException.
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    return new ContextConfig(context);
  }
}
