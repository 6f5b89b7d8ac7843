/*
 * Passes the concrete PingTaskImpl from the wrapped provider to the graph. The task is fetched
 * first, then the module and the task are null-checked in that order.
 */
package app.di.factory2;

import app.session.timeout.pool.PingTaskImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePingTaskFactory implements Provider<PingTaskImpl> {
  public final Module module;

  public final Provider<PingTaskImpl> pingTaskImplProvider;

  public ProvidesFactory_ProvidePingTaskFactory(
      Module module,
      Provider<PingTaskImpl> pingTaskImplProvider) {
    this.module = module;
    this.pingTaskImplProvider = pingTaskImplProvider;
  }

  @Override
  public PingTaskImpl get() {
    PingTaskImpl pingTask = pingTaskImplProvider.get();
    Objects.requireNonNull(module);
    // A null task fails here with NullPointerException and the @Provides message, so consumers
    // receive either a task or an exception.
    Objects.requireNonNull(pingTask, "Cannot return null from a non-@Nullable @Provides method");
    return pingTask;
  }
}
