/*
 * One step of the logon flow, with its path taken from a string resource. Each request sends
 * _eventId_next and, once known, the execution key. Because it builds on ActionQuery, any login
 * data in the response is applied to the session first. prepareResult then reads the next
 * execution key, grid labels, device id, contact details, bypass date and authenticator-only flag
 * from the top level of the response.
 */
package app.network.queries;

import app.core.NameValue;
import app.core.NameValuePair;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;

import java.util.List;
import java.util.Date;

public class LogonQuery extends ActionQuery {
	public String executionKey;

	public String appStoreURL;

	public String gridLabel1;

	public String gridLabel2;

	public String gridLabel3;

	public String deviceId;

	/** return value. Indicates how we are to treat the device used for login. */
	public String deviceType;
	public String deviceStatus;

	public String registrationEmailAddress;
	public String registrationPhoneNumber;

	public boolean authenticatorOnlyMode;

	public Date bypassDate;

	@Override
	public String getPath() {
		return BNZApplication.instance.getString(R.string.logonquery_url);
	}

	@Override
	public List<NameValue> buildParameters() {
		List<NameValue> parms = super.buildParameters();

		parms.add(new NameValuePair("_eventId_next", "NA"));

		// execution is sent only once an earlier response has supplied it. prepareResult
		// overwrites executionKey on every response.
		if(executionKey != null) {
			parms.add(new NameValuePair("execution", executionKey));
		}

		return parms;
	}

	/** override to extract additional values */
	@Override
	public void prepareResult() {
		super.prepareResult();

		// appStoreURL is read only when errorCode equals this value; otherwise it keeps its
		// previous value.
		if(600338 == errorCode) {
			appStoreURL = ((JsonObject) result).getString("appStoreURL");
		}

		// A response without "execution" sets this to null, so the next request leaves the
		// parameter out.
		executionKey = ((JsonObject) result).getString("execution");
		gridLabel1 = ((JsonObject) result).getString("gridLabel1");
		gridLabel2 = ((JsonObject) result).getString("gridLabel2");
		gridLabel3 = ((JsonObject) result).getString("gridLabel3");
		deviceId = ((JsonObject) result).getString("deviceId");
		String value = ((JsonObject) result).getString("bypassDate");
		// A missing or empty bypassDate keeps the earlier value instead of clearing it.
		if(value != null && value.length() > 0) {
			bypassDate = StringUtil.parseDate(value);
		}

		registrationEmailAddress = ((JsonObject) result).getString("registrationEmailAddress");
		registrationPhoneNumber = ((JsonObject) result).getString("registrationPhoneNumber");

		authenticatorOnlyMode = ((JsonObject) result).getBoolean("authenticatorOnlyMode");
	}
}
