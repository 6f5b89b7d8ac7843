/*
 * Fetches the customer's registered devices with a GET. It reads the maximum number of devices
 * allowed and builds a new registration list from the customerDevicesWithSoftToken array.
 */
package app.network.queries;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import plist.JsonObject;

public class ListDevicesQuery extends PlistQuery {
	public ArrayList<GarvelixMobileDeviceRegistration> devices;
	public int maxRegisteredDevices;

	
	@Override
	public void prepareResult() {
		super.prepareResult();

		JsonObject request = ((JsonObject) result).getObject("ListCustomerDevicesRequest");
		if(request == null)
			return;

		applyResponse(request);

		int value = request.getInt("maxNumberOfRegisteredDevices");
		// A zero or negative value keeps the earlier limit, which starts at 0.
		if(value > 0)
			maxRegisteredDevices = value;

		// Activation dates are date-only text in the form yyyy-MM-dd.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The list is rebuilt on each response and stays empty when the array is absent.
		devices = new ArrayList<GarvelixMobileDeviceRegistration>();

		Vector<Object> list = request.getArray("customerDevicesWithSoftToken");
		
		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				// Each element must be a JsonObject, or the cast throws.
				JsonObject obj = (JsonObject) list.get(i);

				GarvelixMobileDeviceRegistration device = new GarvelixMobileDeviceRegistration();

				device.customerNumber = obj.getString("softTokenSerialNumber");
				device.deviceId = obj.getString("hardwareIdentifier");
				device.modelName = obj.getString("hardwareName");
				device.osVersion = obj.getString("hardwareModel");
				device.appVersion = obj.getString("osVersion");
				device.token = obj.getString("carrierInfo");
				
				
				// A missing or unparseable activation date leaves registrationDate unset, but the
				// device is still added.
				try {
					String date = obj.getString("activationDate");
					if(date != null)
						device.registrationDate = dateFormat.parse(date);
				} catch (ParseException e) {
				}

				devices.add(device);
			}
		}
	}

	@Override
	public String getPath() {
		return "/app/xml/listcustomerdevices.htm";
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
