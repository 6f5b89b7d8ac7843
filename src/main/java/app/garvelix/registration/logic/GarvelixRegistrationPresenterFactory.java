/*
 * Supplies GarvelixRegistrationPresenter instances for injection: each get call takes a
 * RegistrationView from the wrapped provider and builds a new presenter around it, so no presenter
 * is reused between calls.
 */
package app.garvelix.registration.logic;

import app.logon.garvelix.registration.RegistrationView;

import javax.inject.Provider;

public final class GarvelixRegistrationPresenterFactory implements Provider {

  public final Provider<RegistrationView> provider;

  public GarvelixRegistrationPresenterFactory(
      Provider<RegistrationView> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    RegistrationView registrationView = provider.get();
    return new GarvelixRegistrationPresenter(registrationView);
  }
}
