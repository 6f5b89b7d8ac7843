/*
 * Forwards the InternationalPaymentMenuItemProvider returned by the injected provider. get adds
 * null checks on the module and on the returned object, and returns that object without changes.
 */
package app.di.factory2;

import app.navmenu.InternationalPaymentMenuItemProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideInternationalPaymentMenuItemProviderFactory
    implements Provider<InternationalPaymentMenuItemProvider> {
  public final Module module;

  /**
   * Despite its name, this field is a Provider that yields the menu-item provider, not the
   * menu-item provider itself; get calls it once per request.
   */
  public final Provider<InternationalPaymentMenuItemProvider>
      internationalPaymentMenuItemProvider;

  public ProvidesFactory_ProvideInternationalPaymentMenuItemProviderFactory(
      Module module,
      Provider<InternationalPaymentMenuItemProvider> internationalPaymentMenuItemProvider) {
    this.module = module;
    this.internationalPaymentMenuItemProvider = internationalPaymentMenuItemProvider;
  }

  @Override
  public InternationalPaymentMenuItemProvider get() {
    // This lookup runs before the module check, so it happens even when the module is null and get
    // ends in NullPointerException.
    InternationalPaymentMenuItemProvider menuItemProvider =
        internationalPaymentMenuItemProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(
        menuItemProvider, "Cannot return null from a non-@Nullable @Provides method");
    return menuItemProvider;
  }
}
