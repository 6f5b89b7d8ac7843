/*
 * submitResetPin attaches this presenter as the OtpView listener, calls markHandled and passes the
 * password to showStatus. Later callbacks decide the outcome: completion succeeds with null,
 * onLogonFailure is fatal, and onLogonResult fails with a PinResetResult holding the app store URL
 * and flow execution key.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ApiResult;
import app.logon.otp.view.OtpView;

public final class PasswordLogonPresenter
    extends ApiResult<Void, PinResetView.PinResetResult>
    implements PinResetView, OtpView.OtpViewListener {

  public final OtpView provider;

  public PasswordLogonPresenter(
      OtpView oneTimePasswordLogonProvider) {
    provider = oneTimePasswordLogonProvider;
  }

  @Override
  public void submitResetPin(String password) {
    provider.attachListener(this);
    markHandled();
    provider.showStatus(password);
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
    fail(code, errorMessage, new PinResetView.PinResetResult(appStoreUrl, flowExecutionKey));
  }
}
