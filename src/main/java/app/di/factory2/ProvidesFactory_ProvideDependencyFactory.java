/*
 * Re-exposes a Dependency taken from a wrapped provider, rejecting a null module or a null result
 * with NullPointerException. The object returned is exactly the one that provider handed back.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideDependencyFactory implements Provider<Dependency> {
  public final Module module;

  public final Provider<Dependency> dependencyProvider;

  public ProvidesFactory_ProvideDependencyFactory(
      Module module, Provider<Dependency> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public Dependency get() {
    Dependency dependency = dependencyProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(dependency, "Cannot return null from a non-@Nullable @Provides method");
    return dependency;
  }
}
