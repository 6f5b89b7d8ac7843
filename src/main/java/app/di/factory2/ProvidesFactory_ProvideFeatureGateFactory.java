/*
 * Returns a newly constructed FeatureGate on each get, after only confirming that the module
 * reference is not null.
 */
package app.di.factory2;

import app.feature.gate.FeatureGate;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideFeatureGateFactory implements Provider<FeatureGate> {
  public final Module module;

  public ProvidesFactory_ProvideFeatureGateFactory(Module module) {
    this.module = module;
  }

  @Override
  public FeatureGate get() {
    Objects.requireNonNull(module);
    return new FeatureGate();
  }
}
