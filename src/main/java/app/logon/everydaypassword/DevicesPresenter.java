/*
 * confirmGarvelixDevice registers this presenter as the DevicesView's stream listener, calls
 * markHandled, then asks for loadDevices; the outcome comes back through the StreamListener
 * callbacks. onItem unwraps the device from the item's bundle and passes it to succeed, or reports
 * a fatal error when the bundle lacks it. Warnings are escalated to fatalError, while errors go to
 * fail with no payload.
 */
package app.logon.everydaypassword;

import android.content.Context;

import app.banking.server.query.ApiResult;
import data.model.SerializableModel;
import app.data.StreamSource.StreamListener;
import app.core.BundleWrapper;
import app.garvelix.model.GarvelixDevices.GarvelixDevice;
import app.garvelix.presenters.views.DevicesView;

import java.io.Serializable;
import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Loads a device through DevicesView and reports it as a GarvelixDeviceHolder.
 */
public final class DevicesPresenter
    extends ApiResult<GarvelixDeviceView.GarvelixDeviceHolder, Void>
    implements GarvelixDeviceView, StreamListener {

  public final Context context;
  public final DevicesView devicesRequestProvider;

  public DevicesPresenter(Context context,
                          DevicesView garvelixDevicesRequestProvider) {
    this.context = context;
    this.devicesRequestProvider = garvelixDevicesRequestProvider;
  }

  @Override
  public void confirmGarvelixDevice() {
    // The listener is attached before loadDevices so that the results of this load are delivered
    // to this presenter.
    devicesRequestProvider.attachListener(this);
    markHandled();
    devicesRequestProvider.loadDevices();
  }

  @Override
  public void onItem(Object item) {
    // Items must be SerializableModel instances; anything else throws ClassCastException here.
    BundleWrapper result = (SerializableModel) item;

    // A missing or null entry under this bundle key yields code -2 with the localized
    // general_fatal_error text.
    if (result.bundle.getSerializable("SDBWD") == null) {
      String message = this.context.getString(R.string.general_fatal_error);
      this.fatalError(-2, message);

    } else {
      Serializable data = result.bundle.getSerializable("SDBWD");
      Objects.requireNonNull(data);
      // The stored value must be a GarvelixDevice, or the cast throws.
      GarvelixDevice device = (GarvelixDevice) data;
      this.succeed(new GarvelixDeviceView.GarvelixDeviceHolder(device));
    }
  }

  /**
   * A warning ends the flow the same way a failure does, through fatalError rather than fail.
   */
  @Override public void onWarning(int code, String errorMessage) {
    fatalError(code, errorMessage);
  }


  @Override
  public void onError(int code, String errorMessage) {
    fail(code, errorMessage, null);
  }
}
