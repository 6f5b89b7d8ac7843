/*
 * Adds the old, new and confirmation passwords to the logon request parameters. When the response
 * has no error, it reads initialPIN and the device status and type from the top level.
 */
package app.network.queries;

import androidx.annotation.NonNull;

import java.util.List;

import app.core.NameValue;
import app.core.NameValuePair;
import plist.JsonObject;

public class ChangePasswordQuery extends LogonQuery {
	public String oldPassword;
	public String newPassword;
	public String newPasswordConfirmation;

	public String initialPIN;

	@NonNull
	@Override
	public List<NameValue> buildParameters() {
		// The parent list already holds _eventId_next and, when known, the execution key.
		List<NameValue> parms = super.buildParameters();

		parms.add(new NameValuePair("oldPassword", oldPassword));
		parms.add(new NameValuePair("newPassword", newPassword));
		parms.add(new NameValuePair("newPasswordConfirmation", newPasswordConfirmation));

		return parms;
	}

	@Override
	public void prepareResult() {
		super.prepareResult();


		// errorCode was set by the inherited response handling, so these fields are read only on
		// success.
		if(errorCode == 0) {
			initialPIN = ((JsonObject) result).getString("initialPIN");

			deviceStatus = ((JsonObject) result).getString("deviceStatus");
			deviceType = ((JsonObject) result).getString("deviceType");
		}
	}
}
