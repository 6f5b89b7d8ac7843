/*
 * Bridges a RegistrationView's soft-token status callbacks into an ApiResult outcome. register
 * attaches this presenter as the view's status listener, then calls markHandled and hideProgress;
 * from then on the view answers through the three on* callbacks. A retrieved token becomes a
 * SuccessData handed to succeed, an error goes to fail with no payload, and a failure goes to
 * fatalError.
 */
package app.garvelix.registration.logic;

import app.banking.server.query.ApiResult;
import app.logon.garvelix.registration.RegistrationView;
import app.garvelix.activation.SoftTokenRegistrar;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public final class GarvelixRegistrationPresenter
    extends ApiResult<GarvelixRegistrationView.SuccessData, Void>
    implements GarvelixRegistrationView, RegistrationView.RegistrationStatusListener {

  public final RegistrationView provider;

  public GarvelixRegistrationPresenter(
      RegistrationView garvelixMobileRegistrationProvider) {
    this.provider = garvelixMobileRegistrationProvider;
  }

  @Override
  public void register() {
    provider.attachStatusListener(this);
    markHandled();
    provider.hideProgress();
  }

  @Override
  public void onSoftTokenRetrieved(
      SoftTokenRegistrar.Credentials credentials,
      ArrayList<GarvelixMobileDeviceRegistration> devices,
      int maxDevices,
      String details) {
    // Missing credential values fall back to empty strings.
    String fastAccessId = credentials != null ? credentials.username : null;
    String softTokenSerialNumber = credentials != null ? credentials.password : null;
    String activationCode = credentials != null ? credentials.deviceKey : null;
    // username supplies the fast access id, password the serial number and deviceKey the
    // activation code, while maxDevices and the devices list pass through unchanged.
    GarvelixRegistrationView.SuccessData successData =
        new GarvelixRegistrationView.SuccessData(
            fastAccessId != null ? fastAccessId : "",
            softTokenSerialNumber != null ? softTokenSerialNumber : "",
            activationCode != null ? activationCode : "",
            maxDevices,
            devices);
    succeed(successData);
  }

  @Override
  public void onSoftTokenError(int code, String errorMessage, boolean retryable) {
    // The retryable flag is not passed on, and the payload is null because this result's error
    // type is Void.
    fail(code, errorMessage, null);
  }

  @Override
  public void onSoftTokenFailure(int code, String errorMessage) {
    fatalError(code, errorMessage);
  }
}
