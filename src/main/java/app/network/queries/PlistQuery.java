package app.network.queries;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;
import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import okhttp3.Request;
import plist.ApiException;
import plist.JsonObject;
import plist.PlistParser;
import app.util.IntentBundleHelper;

/**
 * Base for queries whose plist responses are parsed into JsonObject trees. Error text comes from a
 * string resource first, then the server's message, then a generic message with the code.
 */
public abstract class PlistQuery extends AbstractBNZQuery {

	@Override
	public QueryType getQueryType() {
		return QueryType.Plist;
	}

	@Override
	public Object parseResponse(String s) throws ResponseParseException {
		try {
			return new PlistParser().parse(s);
		}
		catch (ApiException e) {
			throw new ResponseParseException(e);
		}
	}

	@Override
	public boolean isAuthOrServerError() {
		// Only HTTP 401 is reported here; no other status code counts.
		return 401 == responseCode;
	}

	@Override
	public void deliverResult(Object result) {
		applyResponse((JsonObject) result);
	}

	@Override
	public void prepareResult() {
		super.prepareResult();

		ArrayList<QueryMessage> messages = new ArrayList<QueryMessage>();

		// A top-level GeneralError marks the native system unavailable.
		JsonObject error = ((JsonObject) this.result).getObject("GeneralError");
		String message = null;
		int errorCode = 0;
		boolean hasError = false;

		if(error != null) {
			Context ctx = BNZApplication.instance;
			errorCode = error.getInt("id");

			// lookup localized text
			String s = IntentBundleHelper.concat("", errorCode);
			Context loc = BNZApplication.instance;

			// try to aquire the id
			int id = loc.getResources().getIdentifier(IntentBundleHelper.concat("Errors_", s), "string", loc.getPackageName());

			try {
				message = loc.getString(id);
			}
			catch (Resources.NotFoundException ex) {
			}

			// if there is no localized message overwrite it with the server defined one.
			// if the server did not define one just give out that an error occured at that status code
			if(message == null || message.length() == 0) {
				message = error.getString("message");
				if(message == null || message.length() == 0)
					message = ctx.getString(R.string.Errors_Unknown, errorCode);
			}

			// errorMessage is never null once an error has been seen.
			if(message == null)
				message = "";

			hasError = true;
		}

		if(hasError) {
			nativeSystemUnavailable = true;
			this.errorMessage = message;
			this.errorCode = errorCode;

			// The local list is always empty, so an error clears any stored messages.
			this.messages.clear();
			this.messages.addAll(messages);
		}
	}

	@Override
	public void configureRequest(Request.Builder builder) {
		builder.addHeader("Accept", "application/plist,text/html,application/xml");
	}

	/** extract responses, meant for overriding */
	public void applyResponse(JsonObject request) {

		ArrayList<QueryMessage> messages = new ArrayList<QueryMessage>();

		int errorCode = 0;
		String errorMessage = null;
		JsonObject error;
		Vector<Object> errors = request.getArray("errors");
		// only one error at a time for plist
		if(errors != null && errors.size() >= 1) {
			error = (JsonObject) errors.get(0);

			Context loc = BNZApplication.instance;
			errorCode = error.getInt("id");

			// lookup localized text
			String s = IntentBundleHelper.concat("", errorCode);
			loc = BNZApplication.instance;

			// try to aquire the id
			int id = loc.getResources().getIdentifier(IntentBundleHelper.concat("Errors_", s), "string", loc.getPackageName());

			try {
				errorMessage = loc.getString(id);
			}
			catch (Resources.NotFoundException ex) {
			}

			// if there is no localized message overwrite it with the server defined one.
			// if the server did not define one just give out that an error occured at that status code
			if(errorMessage == null || errorMessage.length() == 0) {
				errorMessage = error.getString("message");
				if(errorMessage == null || errorMessage.length() == 0)
					errorMessage = loc.getString(R.string.Errors_Unknown, errorCode);
			}

			if(errorMessage == null)
				errorMessage = "";
		}

		Context loc = BNZApplication.instance;

		Vector<Object> msgs = request.getArray("messages");
		if(msgs != null) {
			for(int i = 0; i < msgs.size(); i++) {
				JsonObject msg = (JsonObject) msgs.get(i);

				String type = msg.getString("type");
				int id = msg.getInt("id");
				String text = msg.getString("message");

				// lookup localized text
				int resid = loc.getResources().getIdentifier(String.format("message_%d", id), "string", loc.getPackageName());
				if(resid > 0) {
					try {
						text = loc.getString(resid);
					}
					catch (Resources.NotFoundException ex) {
					}
				}

				QueryMessage qmsg = new QueryMessage(type, id, text);

				messages.add(qmsg);
			}
		}

		this.errorCode = errorCode;
		this.errorMessage = errorMessage;

		this.messages.clear();
		this.messages.addAll(messages);
	}


}
