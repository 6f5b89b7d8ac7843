/*
 * Registers the current device for a soft token, then parses the token details and the customer's
 * list of token-holding devices from the reply. buildParameters sends the device description built
 * by the manager's createDeviceRegistration. prepareResult reads the SoftTokenDetailsRequest
 * object into the public fields and builds a fresh registration for each listed device. Fields and
 * keys are paired the same way in both directions, so a parsed registration holds each value in
 * the field the request took it from.
 */
package app.network.queries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.core.NameValue;
import app.core.NameValuePair;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;

public class SoftTokenRegistrationRequest extends PlistQuery {
    public String fastAccessId;
    public String softTokenSerialNumber;
    public String activationCode;
    /**
     * Keeps its previous value when the reply gives zero or less.
     */
    public int maxRegisteredDevices;
    public String maskedEmailAddress;
    /**
     * Replaced by a new list on every parsed reply, and left empty when the reply lists no
     * devices.
     */
    public ArrayList<GarvelixMobileDeviceRegistration> registeredDevices;

    @Override
    public List<NameValue> buildParameters() {
        List<NameValue> parameters = super.buildParameters();

        // Device details come from the shared manager instance at build time, not from this
        // query's fields.
        GarvelixMobileDeviceRegistration deviceInfo = GarvelixMobileManager.instance.createDeviceRegistration();

        parameters.add(new NameValuePair("hardwareIdentifier", deviceInfo.deviceId));
        parameters.add(new NameValuePair("hardwareName", deviceInfo.modelName));
        // Here and in prepareResult the same pairs are used: hardwareModel carries osVersion,
        // osVersion carries appVersion, and carrierInfo carries token.
        parameters.add(new NameValuePair("hardwareModel", deviceInfo.osVersion));
        parameters.add(new NameValuePair("osVersion", deviceInfo.appVersion));
        parameters.add(new NameValuePair("carrierInfo", deviceInfo.token));

        return parameters;
    }

    @Override
    public void prepareResult() {
        super.prepareResult();

        plist.JsonObject response = ((plist.JsonObject) result).getObject("SoftTokenDetailsRequest");

        // Without the details object, every public field keeps its previous value.
        if (response == null) {
            return;
        }

        applyResponse(response);

        this.fastAccessId = response.getString("fastAccessId");
        this.softTokenSerialNumber = response.getString("softTokenSerialNumber");
        this.activationCode = response.getString("activationCode");

        // A new formatter is created on each call and parses activation dates as year-month-day.
        SimpleDateFormat datestampFormat = new SimpleDateFormat("yyyy-MM-dd");

        int count = response.getInt("maxNumberOfRegisteredDevices");
        // For example, 3 sets the limit to 3, while 0 leaves the earlier limit in place.
        if (count > 0) {
            this.maxRegisteredDevices = count;
        }

        this.maskedEmailAddress = response.getString("maskedEmailAddress");

        this.registeredDevices = new ArrayList<GarvelixMobileDeviceRegistration>();

        Vector<Object> devices = response.getArray("customerDevicesWithSoftToken");

        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                // Each element must be a JSON object. Any other element fails the cast and stops
                // parsing partway through the list.
                plist.JsonObject device = (plist.JsonObject) devices.get(i);

                GarvelixMobileDeviceRegistration registration = new GarvelixMobileDeviceRegistration();
                // The token serial is stored in customerNumber. SoftTokenUnregisterRequest later
                // sends that field back as the serial to remove.
                registration.customerNumber = device.getString("softTokenSerialNumber");
                registration.deviceId = device.getString("hardwareIdentifier");
                registration.modelName = device.getString("hardwareName");
                registration.osVersion = device.getString("hardwareModel");
                registration.appVersion = device.getString("osVersion");
                registration.token = device.getString("carrierInfo");

                // Any exception is caught here, including the one thrown for a missing date, so a
                // bad date still keeps the device in the list.
                try {
                    registration.registrationDate = (datestampFormat.parse(device.getString("activationDate")));
                } catch (Exception e) {
                    // An unparseable activation date is left unset.
                }

                this.registeredDevices.add(registration);
            }
        }
    }

    @Override
    public String getPath() {
        return "/app/xml/softtokenregister.htm";
    }
}
