/*
 * Exposes the concrete TimeoutPoolImpl from the wrapped provider, returned unchanged after null
 * checks on the module and the pool. Whether the pool is shared comes only from the wrapped
 * provider.
 */
package app.di.factory2;

import app.session.timeout.pool.TimeoutPoolImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideTimeoutPoolFactory implements Provider<TimeoutPoolImpl> {
  public final Module module;

  public final Provider<TimeoutPoolImpl> timeoutPoolImplProvider;

  public ProvidesFactory_ProvideTimeoutPoolFactory(
      Module module, Provider<TimeoutPoolImpl> timeoutPoolImplProvider) {
    this.module = module;
    this.timeoutPoolImplProvider = timeoutPoolImplProvider;
  }

  @Override
  public TimeoutPoolImpl get() {
    TimeoutPoolImpl timeoutPool = timeoutPoolImplProvider.get();
    Objects.requireNonNull(module);
    // A null pool fails here with NullPointerException and the @Provides message instead of
    // reaching callers.
    Objects.requireNonNull(timeoutPool, "Cannot return null from a non-@Nullable @Provides method");
    return timeoutPool;
  }
}
