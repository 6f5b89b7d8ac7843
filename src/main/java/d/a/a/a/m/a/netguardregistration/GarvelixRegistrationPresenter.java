/*
 * Drives device registration through a RegistrationView and turns its callbacks into ApiResult
 * outcomes. registerDevice attaches this presenter as the registration listener, calls
 * markHandled, then shows a registration whose customerNumber field carries the serial number. The
 * success callback reads that field back into SuccessData, while the failure and error callbacks
 * go to fail and fatalError.
 */
package d.a.a.a.m.a.netguardregistration;

import app.logon.garvelix.registration.RegistrationView;
import app.banking.server.query.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public final class GarvelixRegistrationPresenter extends ApiResult<GarvelixRegistrationView.SuccessData, Void> implements GarvelixRegistrationView, RegistrationView.RegistrationCallbacks {

    public final RegistrationView garvelixMobileRegistrationProvider;

    public GarvelixRegistrationPresenter(RegistrationView garvelixMobileRegistrationProvider) {
        Intrinsics.checkParameterIsNotNull(garvelixMobileRegistrationProvider, "garvelixMobileRegistrationProvider");
        this.garvelixMobileRegistrationProvider = garvelixMobileRegistrationProvider;
    }

    @Override
    public void registerDevice(String softTokenSerialNumber) {
        Intrinsics.checkParameterIsNotNull(softTokenSerialNumber, "softTokenSerialNumber");
        // The listener is attached before showRegistration so it is in place for any callback the
        // registration produces.
        this.garvelixMobileRegistrationProvider.attachRegistrationListener(this);
        markHandled();
        GarvelixMobileDeviceRegistration garvelixMobileDeviceRegistration = new GarvelixMobileDeviceRegistration();
        // The serial number travels in customerNumber. onRegistrationSucceeded reads it from the
        // same field, so serial "S1" comes back as SuccessData("S1").
        garvelixMobileDeviceRegistration.customerNumber = softTokenSerialNumber;
        this.garvelixMobileRegistrationProvider.showRegistration(garvelixMobileDeviceRegistration);
    }

    @Override
    public void onRegistrationFailure(int code, String errorMessage, GarvelixMobileDeviceRegistration device) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        Intrinsics.checkParameterIsNotNull(device, "device");
        // The device is checked for null but not forwarded; only the code and message reach fail.
        fail(code, errorMessage, null);
    }

    @Override
    public void onRegistrationError(String errorMessage, boolean fatal) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // Errors carry no code, so -1 is used and the fatal flag is not passed on.
        fatalError(-1, errorMessage);
    }

    @Override
    public void onRegistrationSucceeded(GarvelixMobileDeviceRegistration device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        String serialNumber = device.customerNumber;
        // Throws if the returned device has no customerNumber, so succeed never receives a null
        // serial.
        Intrinsics.checkExpressionValueIsNotNull(serialNumber, "device.customerNumber");
        succeed(new SuccessData(serialNumber));
    }
}
