/*
 * Passes an AuthMaintenancePresenter from another provider into the graph, checking both the
 * module and the presenter for null. A missing presenter therefore fails here with a
 * NullPointerException instead of at the injection site.
 */
package app.di.factory2;

import d.a.a.a.m.a.authmaintenance.AuthMaintenancePresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideAuthMaintenancePresenterFactory
    implements Provider<AuthMaintenancePresenter> {
  public final Module module;

  /**
   * Source of the presenter; get returns its result unchanged, so this provider alone decides
   * whether callers share one instance.
   */
  public final Provider<AuthMaintenancePresenter> authMaintenancePresenterProvider;

  public ProvidesFactory_ProvideAuthMaintenancePresenterFactory(
      Module module,
      Provider<AuthMaintenancePresenter> authMaintenancePresenterProvider) {
    this.module = module;
    this.authMaintenancePresenterProvider = authMaintenancePresenterProvider;
  }

  @Override
  public AuthMaintenancePresenter get() {
    AuthMaintenancePresenter presenter = authMaintenancePresenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
