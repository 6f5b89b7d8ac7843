/*
 * Sends an account index and an optional new nickname to the nickname update path. On the
 * response, a missing EditNicknameRequest becomes an error with a localized message. On success
 * the name fields are copied onto the session account, the navigation store is reset and a
 * CloseEvent is posted. Finally every registered account listener is given the updated account.
 */
package app.network.queries;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import accounts.model.AccountSession;
import accounts.model.AccountSession.AccountListener;
import app.core.NameValue;
import app.core.NameValuePair;
import app.di2.AppComponent;
import app.payments.events.CloseEvent;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import plist.JsonObject;
import app.util.IntentBundleHelper;

public class EditNicknameQuery extends PlistQuery {
	public final Context context;

	public int accountIndex;
	public String newNickname;

	public EditNicknameQuery(@NonNull Context context) {
		this.context = context;
	}
	
	@Override
	public List<NameValue> buildParameters() {
		List<NameValue> parms = super.buildParameters();
		
		// The index goes out as its decimal text, for example 12 as "12".
		parms.add(new NameValuePair("accountIndex", IntentBundleHelper.newStringBuilder("").append(accountIndex).toString()));
		// When newNickname is null the parameter is left out entirely.
		if(newNickname != null)
			parms.add(new NameValuePair("newNickname", newNickname));
		
		return parms;
	}

	@Override
	public String getPath() {
		return "/app/xml/updateNickname.htm";
	}

	@Override
	public void prepareResult() {
		super.prepareResult();

		JsonObject request = ((JsonObject) result).getObject("EditNicknameRequest");
		if(request == null) {
			// This marks the query as failed even though the response parsed, so callers see an
			// error code and message.
			errorCode = 3;
			errorMessage = context.getString(R.string.EditAccount_DialogTitle);
			return;
		}

		// This sets errorCode from the request's errors array; 0 means it reported no error.
		applyResponse(request);
		
		if(errorCode==0)
		{
			// update instance
			JsonObject details = request.getObject("EditNickname");

			AccountSession session = getSession();
			Account account = session.getAccountById(accountIndex);
			// The three name fields are copied from the response only when both the details block
			// and the account exist.
			if (details != null && account != null)
			{
				account.productName = details.getString("accountDescription");
				account.displayName = details.getString("accountNickname");
				account.branchCode = details.getString("productName");
			}
			
			// The payment lists (which name the accounts) are dropped and CloseEvent is posted even
			// when no account was found; only listener notification is skipped.
			AccountSession accountMngr = getSession();
			((AppComponent)BNZApplication.instance.appComponent).getNavigationStore().reset();
			((AppComponent)BNZApplication.instance.appComponent).getSessionStore().post(new CloseEvent());
			
			if(account == null)
				return;
	
			// notify the registered account listeners
			HashMap<AccountListener, AccountListener> hashMap = accountMngr.accountListeners;
			// Listeners are the keys of this map, so the call order follows HashMap iteration and
			// is not fixed.
			if (hashMap != null) {
				int count = hashMap.size();
				Set<AccountListener> accountListeners = hashMap.keySet();
				for (Iterator<AccountListener> it = accountListeners.iterator(); it
						.hasNext();) {
					AccountListener listener = it.next();
					listener.getClass().getSimpleName();
					// Each listener receives the same account object that was just updated.
					listener.onAccount(account);
				}
			}
		}
	}
}
