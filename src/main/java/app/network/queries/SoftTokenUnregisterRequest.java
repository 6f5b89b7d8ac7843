/*
 * Asks the server to remove the soft token of one device, identified by the serial held in the
 * chosen registration's customerNumber. deviceToUnregister must be set before buildParameters
 * runs. prepareResult applies the base response data only when the reply carries a
 * SoftTokenUnregisterRequest object.
 */
package app.network.queries;

import java.util.List;

import app.core.NameValue;
import app.core.NameValuePair;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public class SoftTokenUnregisterRequest extends PlistQuery {
    public GarvelixMobileDeviceRegistration deviceToUnregister;

    @Override
    public List<NameValue> buildParameters() {
        List<NameValue> parameters = super.buildParameters();

        parameters.add(new NameValuePair("unregisterSoftTokenSerialNumber", deviceToUnregister.customerNumber));

        return parameters;
    }

    @Override
    public void prepareResult() {
        super.prepareResult();

        plist.JsonObject response = ((plist.JsonObject) result).getObject("SoftTokenUnregisterRequest");

        if (response != null) {
            applyResponse(response);
        }
    }

    @Override
    public String getPath() {
        return "/app/xml/softtokenunregister.htm";
    }
}
