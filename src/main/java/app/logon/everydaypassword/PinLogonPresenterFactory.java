/*
 * Creates a new PinLogonPresenter on each get call, around an OtpView taken from the injected
 * provider, and returns it as an Object.
 */
package app.logon.everydaypassword;

import app.logon.otp.view.OtpView;

import javax.inject.Provider;

public final class PinLogonPresenterFactory
    implements Provider {

  public final Provider<OtpView> provider;

  public PinLogonPresenterFactory(
      Provider<OtpView> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    OtpView otpView = provider.get();
    return new PinLogonPresenter(otpView);
  }
}
