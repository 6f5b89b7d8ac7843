/*
 * Declares the registration request and the success payload used with ResponseHandle. SuccessData
 * wraps one serial number and compares, hashes and prints by that value alone.
 */
package d.a.a.a.m.a.netguardregistration;

import app.banking.server.query.ResponseHandle;

import kotlin.jvm.internal.Intrinsics;

public interface GarvelixRegistrationView extends ResponseHandle<GarvelixRegistrationView.SuccessData, Void> {

    void registerDevice(String softTokenSerialNumber);

    final class SuccessData {

        /**
         * Never null after construction, because the constructor rejects null.
         */
        public final String softTokenSerialNumber;

        public SuccessData(String softTokenSerialNumber) {
            Intrinsics.checkParameterIsNotNull(softTokenSerialNumber, "softTokenSerialNumber");
            this.softTokenSerialNumber = softTokenSerialNumber;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity is a shortcut. Otherwise two instances match when both are SuccessData with
            // equal serials, so SuccessData("A") equals another SuccessData("A").
            if (this != obj) {
                return (obj instanceof SuccessData) && Intrinsics.areEqual(this.softTokenSerialNumber, ((SuccessData) obj).softTokenSerialNumber);
            }
            return true;
        }

        @Override
        public int hashCode() {
            String serialNumber = this.softTokenSerialNumber;
            if (serialNumber != null) {
                return serialNumber.hashCode();
            }
            // 0 stands for a null serial, which the constructor does not allow.
            return 0;
        }

        @Override
        public String toString() {
            // For serial "A" this prints SuccessData(softTokenSerialNumber=A).
            return "SuccessData(softTokenSerialNumber=" + this.softTokenSerialNumber + ")";
        }
    }
}
