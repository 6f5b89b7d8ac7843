/*
 * Declares the registration contract, a ResponseHandle whose success value is SuccessData and
 * whose error payload is Void, with register as its one entry point. SuccessData holds the
 * registration result in final fields (three strings, a device limit and the device list), and its
 * equals, hashCode and toString all work over those five fields.
 */
package app.garvelix.registration.logic;

import app.banking.server.query.ResponseHandle;

import java.util.ArrayList;
import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public interface GarvelixRegistrationView
    extends ResponseHandle<GarvelixRegistrationView.SuccessData, Void> {

  void register();

  final class SuccessData {

    public final String fastAccessId;

    public final String softTokenSerialNumber;

    public final String activationCode;
    public final int maxDevices;
    /**
     * The list is stored as given, not copied, so later changes made through the caller's
     * reference show up here and in equals and hashCode.
     */
    public final ArrayList<GarvelixMobileDeviceRegistration> devices;

    public SuccessData(String fastAccessId,
                       String softTokenSerialNumber,
                       String activationCode,
                       int maxDevices,
                       ArrayList<GarvelixMobileDeviceRegistration> devices) {
      this.fastAccessId = fastAccessId;
      this.softTokenSerialNumber = softTokenSerialNumber;
      this.activationCode = activationCode;
      this.maxDevices = maxDevices;
      this.devices = devices;
    }

    @Override
    public boolean equals(Object other) {
      // The same reference returns true at once; a null or non-SuccessData argument fails the
      // instanceof test and returns false; otherwise every field must match, with Objects.equals
      // treating two nulls as equal.
      if(this != other) {
        if(other instanceof SuccessData) {
          SuccessData data = (SuccessData)other;
          if(Objects.equals(this.fastAccessId, data.fastAccessId) && Objects.equals(this.softTokenSerialNumber, data.softTokenSerialNumber) && Objects.equals(this.activationCode, data.activationCode) && this.maxDevices == data.maxDevices && Objects.equals(this.devices, data.devices)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      String fastAccessId = this.fastAccessId;
      // Folds each field in with the multiply-by-31 scheme, a null counting as 0. Example: three
      // null strings, maxDevices 3 and null devices give 0, then 0, then 0, then (3 + 0) * 31 =
      // 93, and 93 + 0 = 93.
      int result = (fastAccessId != null ? fastAccessId.hashCode() : 0) * 31;
      String softTokenSerialNumber = this.softTokenSerialNumber;
      result = (result + (softTokenSerialNumber != null ? softTokenSerialNumber.hashCode() : 0)) * 31;
      String activationCode = this.activationCode;
      result = (result + (activationCode != null ? activationCode.hashCode() : 0)) * 31;
      result = (Integer.hashCode(this.maxDevices) + result) * 31;
      ArrayList<GarvelixMobileDeviceRegistration> devices = this.devices;
      return result + (devices != null ? devices.hashCode() : 0);
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder("SuccessData(fastAccessId=");
      // Null fields print as "null", and every string is written out in full.
      builder.append(this.fastAccessId).append(", softTokenSerialNumber=").append(this.softTokenSerialNumber).append(", activationCode=").append(this.activationCode).append(", maxDevices=").append(this.maxDevices).append(", devices=").append(this.devices).append(")");
      return builder.toString();
    }
  }
}
