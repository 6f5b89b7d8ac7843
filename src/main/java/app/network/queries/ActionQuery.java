package app.network.queries;

import accounts.model.store.LoginResponseProcessor;
import app.core.DebugLog;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import plist.ApiException;
import plist.JsonObject;

public abstract class ActionQuery extends PlistQuery {
	/** marker interface for action queries */
	public interface Marker {
	}

	@Override
	public void prepareResult() {
		super.prepareResult();

		// Login data is applied after the parent's error handling. A failure to apply it is only
		// logged and never fails the query.
		try {
			// apply any login data carried by the response
			new LoginResponseProcessor(getSession(), (JsonObject) result, null).applyLoginResponse(BNZApplication.instance);
		}
		catch (ApiException ex) {
			DebugLog.logThrowable(ex);
		}
	}
}
