/*
 * Requests general information with deviceOS set to Android, and keeps no cookies from the
 * response. It parses the server time and, when present, the app version information. An error
 * string inside the version block sets errorCode 4 and leaves the version fields unset.
 */
package app.network.queries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.core.NameValue;
import app.core.NameValuePair;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;

public class GeneralInformationQuery extends PlistQuery {

	public String currentVersionText;
	public String currentVersion;

	public String minimumVersion;
	public String minimumVersionText;

	public String appStoreURL;

	public Date serverTime;

	@Override
	public List<NameValue> buildParameters() {
		List<NameValue> parameters = super.buildParameters();

		parameters.add(new NameValuePair("deviceOS", "Android")); 	
		
		return parameters;
	}


	@Override
	public void prepareResult()
	{
		super.prepareResult();
		JsonObject request = ((JsonObject) result).getObject("GeneralInformationRequest");
		if(request == null)
			return;

		applyResponse(request);

		String value = request.getString("serverTime");
		if(StringUtil.isBlank(value) == false) {
			// The pattern expects a numeric zone offset such as "+1200". Text that fails to parse
			// leaves serverTime as it was.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			try {
				serverTime = formatter.parse(value);
			} catch (ParseException e) {
				e.getMessage();
			}
		}

		JsonObject versionInfo = request.getObject("AppVersionInformation");
		// A missing version block is not treated as an error; the version fields simply stay
		// unset.
		if(versionInfo == null)
			return;

		value = versionInfo.getString("error");
		// Any non-empty error text stops processing before the version fields are read.
		if(value != null && value.length() > 0) {
			errorCode = 4;
			return;
		}

		currentVersion = versionInfo.getString("currentVersion");
		currentVersionText = versionInfo.getString("currentVersionText");
		minimumVersion = versionInfo.getString("minimumVersion");
		minimumVersionText = versionInfo.getString("minimumVersionText");
		appStoreURL = versionInfo.getString("appStoreURL");
	}

	@Override
	public boolean shouldStoreCookies() {
		return false;
	}	
	
	@Override
	public String getPath() {
		return "/app/xml/generalInformation.htm";
	}

}
