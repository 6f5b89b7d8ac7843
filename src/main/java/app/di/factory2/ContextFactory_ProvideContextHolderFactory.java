/*
 * Supplies a ContextHolder to the graph by asking the injected provider for a Context and passing
 * it to a new ContextHolder. No instance is reused between calls.
 */
package app.di.factory2;

import android.content.Context;

import d.a.a.a.g.d.u.a.a.config.ContextHolder;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextFactory_ProvideContextHolderFactory implements Provider<ContextHolder> {
  public final Module module;

  public final Provider<Context> contextProvider;

  public ContextFactory_ProvideContextHolderFactory(
      Module module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextHolder get() {
    // The Context lookup comes before the module null check, so a null module fails only after the
    // context provider has already been called once.
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    return new ContextHolder(context);
  }
}
