/*
 * POSTs the given body to /api/devicetoken as a JSON request named DeviceAccessToken with the
 * supplied headers, and keeps no cookies from the response.
 */
package app.network.queries;

import java.util.List;

import app.core.NameValue;
import app.net.request.JsonRequestQuery;

public final class DeviceAccessTokenQuery extends JsonRequestQuery {

	public DeviceAccessTokenQuery(String requestBody, List<NameValue> headerParameters) {
		super("DeviceAccessToken", "/api/devicetoken", "POST", headerParameters);

		payload = requestBody;
	}

	@Override
	public boolean shouldStoreCookies() {
		return false;
	}
}
