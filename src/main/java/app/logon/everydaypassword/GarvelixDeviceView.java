/*
 * Declares a contract for confirming a device; its first response type wraps one device in a
 * GarvelixDeviceHolder and its second carries nothing.
 */
package app.logon.everydaypassword;

import app.banking.server.query.ResponseHandle;
import app.garvelix.model.GarvelixDevices;

public interface GarvelixDeviceView extends
        ResponseHandle<GarvelixDeviceView.GarvelixDeviceHolder, Void> {

    final class GarvelixDeviceHolder {
        public final GarvelixDevices.GarvelixDevice garvelixDevice;

        public GarvelixDeviceHolder(final GarvelixDevices.GarvelixDevice garvelixDevice) {
            this.garvelixDevice = garvelixDevice;
        }
    }

    void confirmGarvelixDevice();
}
