/*
 * displayError attaches this presenter as the OtpView listener, calls markHandled and passes the
 * id to showMessage. The listener callbacks then settle the result: completion succeeds with null,
 * onLogonFailure is fatal, and onLogonResult fails with a PinErrorInfo holding the app store URL
 * and flow execution key.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ApiResult;
import app.logon.otp.view.OtpView;

public final class FingerprintLogonPresenter
    extends ApiResult<Void, PinErrorView.PinErrorInfo>
    implements PinErrorView, OtpView.OtpViewListener {

  public final OtpView provider;

  public FingerprintLogonPresenter(
      OtpView oneTimePasswordLogonProvider) {
    provider = oneTimePasswordLogonProvider;
  }

  @Override
  public void displayError(String fingerprintId) {
    provider.attachListener(this);
    markHandled();
    provider.showMessage(fingerprintId);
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
    fail(code, errorMessage, new PinErrorView.PinErrorInfo(appStoreUrl, flowExecutionKey));
  }
}
