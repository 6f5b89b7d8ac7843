/*
 * submitPin attaches this presenter as the OtpView listener, calls markHandled and passes the pin
 * to showError. Later callbacks decide the outcome: completion succeeds with null, onLogonFailure
 * is fatal, and onLogonResult fails with an EverydayPinResult holding the app store URL and flow
 * execution key.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ApiResult;
import app.logon.otp.view.OtpView;

public final class PinLogonPresenter
    extends ApiResult<Void, EverydayPinProvider.EverydayPinResult>
    implements EverydayPinProvider, OtpView.OtpViewListener {

  public final OtpView provider;

  public PinLogonPresenter(
      OtpView oneTimePasswordLogonProvider) {
    provider = oneTimePasswordLogonProvider;
  }

  @Override
  public void submitPin(String pin) {
    provider.attachListener(this);
    markHandled();
    provider.showError(pin);
  }

  @Override
  public void onLogonComplete() {
    succeed(null);
  }

  @Override
  public void onLogonFailure(int code, String errorMessage) {
    fatalError(code, errorMessage);
  }

  @Override
  public void onLogonResult(int code, String errorMessage, String appStoreUrl,
      String flowExecutionKey) {
    fail(code, errorMessage, new EverydayPinProvider.EverydayPinResult(appStoreUrl, flowExecutionKey));
  }
}
