/*
 * Reads a parsed login response and copies its values into an account session, the app state, the
 * shared preferences and an event bus, then builds the session's grouped account list.
 * applyLoginResponse is the entry point. Under a lock on this processor it first handles the login
 * request object, calling the load helpers along the way, then turns the account groups container
 * into an AccountEntryList via buildAccountGroups and hands that list to the session's load. Every
 * method reads the same response object and writes into the same session. Accounts the session
 * already knows by their number hash are refreshed in place; unknown ones are created from classes
 * registered on a shared AccountFactory by account type or product code.
 */
package accounts.model.store;

import android.content.Context;

import accounts.model.AccountKey;
import accounts.model.AccountSession;

import app.core.DateUtil;
import app.core.DebugLog;
import app.di2.AppComponent;
import app.network.queries.ActionQuery;
import app.payments.currency.CurrencyRegistry;
import app.payments.events.DisabledFlagEvent;
import app.payments.events.EnabledFlagEvent;
import app.payments.events.ToggleEvent;
import app.payments.events.handler.EventHandler;
import app.state.AppState;
import app.style.UiUtils;

import app.core.common.base.modules.services.preferences.storage.local.SharedPreferenceStore;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import org.joda.time.LocalDateTime;

/**
 * Extracts data from the login response and populates {@link AccountSession} object with it
 */
@Deprecated
public class LoginResponseProcessor {
	/**
	 * The session that receives the parsed values; it is final, so every helper writes into the
	 * same object for the life of this processor.
	 */
	public final AccountSession accountRepository;
	/**
	 * The parsed response that every method reads; it is public and not final, so it can be
	 * replaced between calls to applyLoginResponse.
	 */
	public JsonObject responseJson;

	/**
	 * Only stores the session and the response; nothing is parsed until applyLoginResponse runs.
	 */
	public LoginResponseProcessor(AccountSession accountRepository, JsonObject response, ActionQuery responseMarker) {
		this.accountRepository = accountRepository;
		this.responseJson = response;
	}

	public void applyLoginResponse(Context activity) {
		// Locks on this processor so two calls on the same instance cannot interleave their writes
		// to the session and app state; separate processor instances do not exclude each other.
		synchronized (this) { 
			// Everything up to the account groups depends on this object; when it is absent, only
			// the account groups part below runs.
			JsonObject loginRequest = responseJson.getObject("Login2FARequest");
			if (loginRequest != null) {
				String serverTime = loginRequest.getString("serverTime");
				if (serverTime != null) {
					// The pattern reads only year, month and day, so the session date is local
					// midnight in the default time zone, and parse(String) ignores any text after
					// the day.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						if(accountRepository != null)
							accountRepository.setDate(sdf.parse(serverTime));
					} catch (ParseException e) {
						// A server time that cannot be parsed is logged, the session date keeps
						// its earlier value, and processing continues.
						DebugLog.logThrowable(e);
					}
				}

				// This value is read from the top-level response, not from the login request
				// object; a value of -1 leaves the session index unchanged.
				int fxRateTimeToLive = responseJson.getInt("fxRateTimeToLive");
				if (fxRateTimeToLive != -1 && accountRepository != null)
					accountRepository.index = fxRateTimeToLive;

				// The global component supplies all the stores and providers used in the rest of
				// this block.
				AppComponent appComponent = (AppComponent) BNZApplication.instance.appComponent;

				// The image server flag is only forwarded in debug mode, where the image loader works (see BNZImageView).
				if (appComponent.analyticsConfigProvider.get().isDebugMode()) {
					appComponent.imageLoaderProvider.get().setCachingEnabled(
							loginRequest.getBoolean("imageServerAvailable"));
				}

				// Only a present secret replaces the session label, so an earlier label survives a
				// response that lacks one.
				String csrfToken = loginRequest.getString("csrfTokenSecret");
				if (csrfToken != null) {
					accountRepository.label = csrfToken;
				}

				responseJson.getString("customerName");
				// From here on the session is dereferenced without checks, so a null session stops
				// processing at this point with a NullPointerException.
				Objects.requireNonNull(accountRepository);
				accountRepository.name = responseJson.getString("customerShortName");

				accountRepository.owner = responseJson.getString("customerNumber");

				// The navigation store serves as the app state, and the session store serves as
				// the event bus that receives the flag events below.
				AppState appState = appComponent.getNavigationStore();
				EventHandler bus = appComponent.getSessionStore();

				appState.reloadPayments();

				appState.setSessionId(responseJson.getString("channelAccessId"));
				appState.setSelectedId(responseJson.getString("subuserId"));

				// The fxCustomer flag from the response is stored in the session's loaded field.
				accountRepository.loaded = responseJson.getBoolean("fxCustomer");

				// Populate lastSync from the passwordChangedTime key
				if (!StringUtil.isBlank(responseJson.getString("passwordChangedTime"))) {
					try {
						appState.setLastSync(new LocalDateTime(DateUtil.isoDateTimeZone.parse(responseJson
							.getString("passwordChangedTime"))));
					} catch (ParseException e) {
						DebugLog.logThrowable(e);
					}
				}

				// Set bank employee indicator
				boolean bankEmployeeIndicator = responseJson.getBoolean("bankEmployeeIndicator");
				// The build helper is used as the shared preference store; if the component
				// returns another type, this cast throws ClassCastException.
				SharedPreferenceStore preferences = (SharedPreferenceStore) appComponent.getBuildHelper();
				preferences.putBooleanByKey(CommonSharedPreferenceKey.BANK_EMPLOYEE_INDICATOR,
								bankEmployeeIndicator);

				// Retrieve the value of the pendingGarvelixToken key
				boolean pendingGarvelixToken = responseJson.getBoolean("pendingGarvelixToken");
				// The busy flag and the toggle event are sent only when the token is pending, so
				// this method never clears busy. The loading flag and the disabled-flag event
				// below are set in either case.
				if (pendingGarvelixToken) {
					appState.setBusy(pendingGarvelixToken);
					bus.onEventCompleted(new ToggleEvent(pendingGarvelixToken));
				}
				appState.setLoading(pendingGarvelixToken);
				bus.onEventCompleted(new DisabledFlagEvent(pendingGarvelixToken));
				// A logon made with the customer's active soft token has moved them to it: the PIN
				// reminder and the survey card follow this.
				appComponent.logonSessionDataStore.get().setMigrated("ACTIVE".equals(responseJson.getString("deviceStatus")));

				// Handle function auth
				loadFunctionAuths();

				// Set authenticator only mode
				if (responseJson.values.containsKey("authenticatorOnlyMode")) {
					boolean authenticatorOnly = responseJson.getBoolean("authenticatorOnlyMode");
					preferences.putBooleanByKey(
							CommonSharedPreferenceKey.AUTHENTICATOR_ONLY_MODE,
							authenticatorOnly);
				}

				// Load NPS Survey
				loadNpsSurvey();

				// Load Intercom
				loadIntercomSettings();

				// Load SAS
				loadSasSettings();

				// Load customer relationships
				loadCustomerRelationships();


				// Load Permissions
				Vector<Object> permissions = responseJson.getArray("permissions");
				// Each entry must be a String or the cast throws. Names are matched exactly, and
				// any name without a case below is ignored.
				if (permissions != null) {
					for (int i = 0; i < permissions.size(); i++) {
						String permissionName = (String)permissions.get(i);

						switch(permissionName) {
							case "BILLPAYMENT_VIEW":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_VIEW);
								break;
							case "BILLPAYMENT_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_CREATE);
								break;
							case "BILLPAYMENT_DELETE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_DELETE);
								break;
							case "BILLPAYMENT_EDIT":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_EDIT);
								break;
							case "BILLPAYMENT_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_AUTH);
								break;
							case "TRANSFER_VIEW":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_VIEW);
								break;
							case "TRANSFER_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_CREATE);
								break;
							case "TRANSFER_DELETE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_DELETE);
								break;
							case "TRANSFER_EDIT":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_EDIT);
								break;
							case "TRANSFER_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_AUTH);
								break;
							case "OOP_VIEW":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_OOP_VIEW);
								break;
							case "OOP_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_OOP_CREATE);
								break;
							case "OOP_DELETE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_OOP_DELETE);
								break;
							case "OOP_EDIT":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_OOP_EDIT);
								break;
							case "OOP_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_OOP_AUTH);
								break;
							case "ACCOUNT_DETAILS":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_ACCOUNT_DETAILS);
								break;
							case "ACCOUNT_RENAME":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_ACCOUNT_RENAME);
								break;
							case "ACCOUNT_BALANCES":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_ACCOUNT_BALANCES);
								break;
							case "ACCOUNT_TRANSACTIONS":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_ACCOUNT_TRANSACTIONS);
								break;
							case "ADD_U_MONEY_ACCOUNT":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_ADD_U_MONEY_ACCOUNT);
								break;
							case "DC_FILE_UPLOAD_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DC_FILE_UPLOAD_AUTH);
								break;
							case "AP_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_AP_AUTH);
								break;
							case "TAX_PAYMENT_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TAX_PAYMENT_AUTH);
								break;
							// Here the server name and the constant name differ, as they also do
							// for DD_ONE_OFF_AUTH and INTERNATIONAL_TRANSFER_*, so a search for
							// one name will not find the other.
							case "SAME_DAY_CLEARED_PAYMENT_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_SAME_DAY_PAYMENT_AUTH);
								break;
							case "DD_FILE_UPLOAD_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DD_FILE_UPLOAD_AUTH);
								break;
							case "PAYROLL_FILE_UPLOAD_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_PAYROLL_FILE_UPLOAD_AUTH);
								break;
							case "DC_TEMPLATE_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DC_TEMPLATE_AUTH);
								break;
							case "BILL_PAYEES_VIEW":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_VIEW);
								break;
							case "BILL_PAYEES_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_CREATE);
								break;
							case "BILL_PAYEES_EDIT":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_EDIT);
								break;
							case "BILL_PAYEES_DELETE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_DELETE);
								break;
							case "DC_OOP_VIEW":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DC_OOP_VIEW);
								break;
							case "DC_OOP_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DC_OOP_CREATE);
								break;
							case "DC_OOP_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DC_OOP_AUTH);
								break;
							case "PAYROLL_TEMPLATE_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_PAYROLL_TEMPLATE_AUTH);
								break;
							case "PAYROLL_ONE_OFF_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_PAYROLL_ONE_OFF_AUTH);
								break;
							case "INTERNATIONAL_CHEQUE_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_CHEQUE_AUTH);
								break;
							case "INTERNATIONAL_TT_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_TT_AUTH);
								break;
							case "DD_TEMPLATE_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DD_TEMPLATE_AUTH);
								break;
							case "DD_ONE_OFF_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_DD_OOP_AUTH);
								break;
							case "INTERNATIONAL_TRANSFER_AUTH":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_AUTH);
								break;
							case "INTERNATIONAL_TRANSFER_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_CREATE);
								break;
							case "MOBILE_PIN_TOUCH_LOGIN":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_MOBILE_PIN_TOUCH_LOGIN);
								break;
							case "VIEW_PAYMENT_LIST":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_VIEW_PAYMENT_LIST);
								break;
							case "TAX_PAYMENT_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_TAX_PAYMENT_CREATE);
								break;
							case "VIEW_NPS_FEEDBACK":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_VIEW_NPS_FEEDBACK);
								break;
							case "NOTIFICATION":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_NOTIFICATION);
								break;
							case "VIEW_ONLINE_STATEMENTS":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_VIEW_ONLINE_STATEMENTS);
								break;
							case "VIEW_TAX_CERTIFICATES":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_VIEW_TAX_CERTIFICATES);
								break;
							case "INTERNATIONAL_TT_CREATE":
								accountRepository.addPermission(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_TT_CREATE);
								break;
						}
					}
				}

				// The PIN and touch logon permission also offers the PIN in the settings.
				accountRepository.biometricEnabled = appState.canUsePinTouchLogin();
				// The flag is sent to the bus so listeners see the same PIN and touch value that
				// was just stored on the session.
				EnabledFlagEvent accountsUpdatedEvent = new EnabledFlagEvent(
					appState.canUsePinTouchLogin());
				bus.onEventCompleted(accountsUpdatedEvent);
			}

			// This part runs whether or not the login request object was present; a missing
			// container or group array ends the method without loading any accounts into the
			// session.
			JsonObject accountRequest = responseJson.getObject("AccountGroupsContainerRequest");
			if (accountRequest == null)
				return;

			Vector<Object> groups = accountRequest.getArray("AccountGroupsContainer");
			if (groups == null)
				return;

			// The account groups are built completely before the session sees any of them, so the
			// session receives the whole list in one load call.
			AccountEntryList entries = buildAccountGroups(groups, activity);

			// Now we have all accounts loaded, hand them over to the session
			accountRepository.load(entries);
		}
	}

	public final AccountEntryList buildAccountGroups(Vector<?> groups,
			Context context) {
		// entries collects one AccountEntry per non-empty group, order holds the flat start index
		// of each entry, and position is the running count of accounts.
		AccountEntryList entries = new AccountEntryList();
		for (int i = 0; i < groups.size(); i++) {
			AccountList sourceAccounts = new AccountList();

			JsonObject group = (JsonObject)groups.get(i);
			// Every group is expected to carry an accounts array; each item in it must be a
			// JsonObject.
			Vector<Object> accounts = group.getArray("accounts");
			// for each account within the AccountGroup, add it to the
			// AccountList
			for (int j = 0; j < accounts.size(); j++) {
				JsonObject item = (JsonObject) accounts.get(j);

				// Accounts are looked up by their number hash; a match skips creation and takes
				// the short refresh path in the else branch.
				Account account = accountRepository.getAccountByName(item.getString("accountNumberHash"));
				String currencyCode;
				Currency currency;
				if (null == account) {
					String groupTypeCode = group.getString("groupTypeCode");
					String accountType = item.getString("accountType");
					String formattedAccountNumber = item.getString("formattedAccountNumber");
					String productCode = item.getString("productCode");

					AccountFactory factory;
					// The shared factory is created lazily under a class lock, so concurrent
					// callers end up using a single instance.
					synchronized (AccountFactory.class) {
						if (AccountFactory.instance == null) {
							AccountFactory.instance = new AccountFactory();
						}
						factory = AccountFactory.instance;
					}

					// a class registered for the product code wins over the one for the account type
					Map productClasses;
					Class accountClass;
					// With account type "X" and product code "P", a class that the product map for
					// "X" registers under "P" is used. If the product code is null, "X" has no
					// product map, or "P" is not in that map, the class registered for "X" itself
					// is used instead.
					if (productCode == null || (productClasses = factory.productClasses.get(accountType)) == null
							|| (accountClass = (Class) productClasses.get(productCode)) == null) {
						accountClass = factory.accountClasses.get(accountType);
					}
					if (accountClass != null) {
						try {
							// Class.newInstance needs an accessible no-argument constructor; if it
							// fails, the error is logged and account stays null, so the item is
							// skipped below.
							account = (Account) accountClass.newInstance();
						} catch (IllegalAccessException e) {
							DebugLog.logThrowable(e);
							UiUtils.logError("AccountFactory", "Failed to create instance of " + accountClass);
							account = null;
						} catch (InstantiationException e) {
							DebugLog.logThrowable(e);
							UiUtils.logError("AccountFactory", "Failed to create instance of " + accountClass);
							account = null;
						}
						if (account != null && productCode != null) {
							account.productCode = productCode;
						}
					}
					// Items whose type has no registered class, or whose instance could not be
					// created, are dropped without a warning.
					if (null == account)
						continue;

					account.nickname = item.getString("enterpriseAccountId");
					account.accountNumber = item.getString("accountNumberHash");
					item.getInt("instantBalanceSequenceIndex");
					// balancesEnabled is true only for accounts in a group whose code is
					// "TERMPIE"; calling equals on the literal also accepts a null code.
					account.balancesEnabled = "TERMPIE"
							.equals(groupTypeCode);
					// The server list index is stored in count; existing accounts refresh it in
					// the else branch as well.
					account.count = item.getInt("accountListIndex");
					account.productName = item.getString("accountDesc");
					account.displayName = item.getString("accountNickname");
					account.branchCode = item.getString("productName");

					currencyCode = item.getString("currency");
					currency = CurrencyRegistry.getInstance().getCurrency(currencyCode);
					// An empty code passes with whatever the registry returns for it. A non-empty
					// code that the registry does not know logs a warning, and the account is
					// dropped before it is added to the group.
					if (currencyCode.length() > 0) {
						if (currency == null) {
							((AppComponent) BNZApplication.instance.appComponent)
									.getTokenStore().logWarning("ParseException",
									String.format(
											"unable to load account because the currency '%s' is not supported.",
											currencyCode));
							continue;
						}
					}
					
					account.currency = currency;

					// Set the goal amount when the feature is not enabled.
					if (!BNZApplication.instance.isFeatureEnabled()) {
						// The goal amount is parsed in the default currency, not in the account's
						// own currency, and it is written into currentBalance.
						JsonObject goalDetails = item.getObject("GoalDetails");
						if (goalDetails != null) {
							String amount = goalDetails.getString("goalAmount");
							if (amount != null)
								account.currentBalance = UiUtils.parseMoneyOrNotAvailable(
									context, amount, Currency.defaultCurrency);
						}
						else {
							item.values.keySet().toString();
						}
							
					}

					account.formattedAccountNumber = formattedAccountNumber;
					Vector<Object> capabilities = item.getArray("capabilities");
					boolean displayAvailableBalance = false;
					// DISPLAY_AVAILABLE_BALANCE sets a local flag instead of a permission;
					// capabilities without a case are ignored. The account must carry a
					// capabilities array.
					for (int k = 0; k < capabilities.size(); k++) {
						String str = (String)capabilities.get(k);

						switch (str) {
							case "FUNDS_TRANSFER_TO":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_TO);
								break;
							case "TRANSACTION_HISTORY":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY);
								break;
							case "FUNDS_TRANSFER_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM);
								break;
							case "INTERNATIONAL_TRANSFER_TO":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_TO);
								break;
							case "INTERNATIONAL_TRANSFER_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_FROM);
								break;
							case "LINK_TO_CARD":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_LINK_TO_CARD);
								break;
							case "ONEOFF_PAYMENTS_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_ONEOFFPAYMENT);
								break;
							case "DC_ONEOFF_PAYMENTS_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT);
								break;
							case "AUTOMATIC_PAYMENTS_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_AUTOMATICPAYMENT);
								break;
							case "BILL_PAYMENTS_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_BILLPAYMENT);
								break;
							case "TAX_PAYMENTS_FROM":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_TAX_PAYMENTS_FROM);
								break;
							case "MODIFY_GOAL":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_MODIFYGOAL);
								break;
							case "MODIFY_NICKNAME":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_MODIFYNICKNAME);
								break;
							case "ACCOUNT_INFO":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_ACCOUNTINFO);
								break;
							case "DISPLAY_AVAILABLE_BALANCE":
								displayAvailableBalance = true;
								break;
							case "VIEW_ACCOUNT_BALANCES":
								account.addPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES);
								break;
						}
					}

					// publish the current selectable state
					AppComponent appComponent = (AppComponent) BNZApplication.instance.appComponent;
					AppState appState = appComponent.getNavigationStore();
					EventHandler bus = appComponent.getSessionStore();
					// This event is sent once for each newly created account, carrying the current
					// PIN and touch value from the app state.
					EnabledFlagEvent accountsUpdatedEvent = new EnabledFlagEvent(
							appState.canUsePinTouchLogin());
					bus.onEventCompleted(accountsUpdatedEvent);

					// Balances are parsed only for accounts that hold the balances capability.
					// Without DISPLAY_AVAILABLE_BALANCE the balance is marked hidden and no
					// available balance is set; with it, the available balance is set only if the
					// account is not already hidden.
					if (account.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES)) {
						String ledgerBalance = item.getString("currentBalance");
						String availableBalance = item.getString("availableBalance");
						account.ledgerBalance = UiUtils.parseMoneyOrNotAvailable(context, ledgerBalance,
								currency);
						if (!displayAvailableBalance)
							account.balanceHidden = true;
						else {
							Money availableMoney = UiUtils.parseMoneyOrNotAvailable(context,
									availableBalance, currency);
							if (!account.balanceHidden)
								account.availableBalance = availableMoney;
						}
					}

				} else {
					// For an account the session already holds, only the list index and the
					// description are refreshed, and balances are re-read using the currency in
					// the response; all other fields keep their earlier values.
					account.count = item.getInt("accountListIndex");
					account.productName = item.getString("accountDesc");

					if (account.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES)) {
						String ledgerBalance = item.getString("currentBalance");
						String availableBalance = item.getString("availableBalance");
						currencyCode = item.getString("currency");
						currency = CurrencyRegistry.getInstance().getCurrency(currencyCode);

						account.ledgerBalance = UiUtils.parseMoneyOrNotAvailable(context, ledgerBalance,
								currency);
						Money availableMoney = UiUtils.parseMoneyOrNotAvailable(context, availableBalance,
								currency);
						if (!account.balanceHidden)
							account.availableBalance = availableMoney;
					}
				}

				if (null != account)
					sourceAccounts.add(account);
			}

			String groupTypeName = group.getString("groupTypeName");
			// A group with no surviving accounts produces no entry and does not advance position.
			if (sourceAccounts.size() == 0)
				continue;
			
			AccountEntry entry = new AccountEntry(groupTypeName,
					group.getString("groupTypeCode"), sourceAccounts);
			entries.entries.add(entry);
			// Starting from a position p, groups with 3 and 2 accounts add order values p and p+3,
			// and position ends at p+5.
			entries.order.add(entries.position);
			entries.position += entry.accounts.size();
		}

		return entries;

	}

	public final void loadCustomerRelationships() {
		// Nothing happens when the response has no relationships array.
		Vector<Object> customerRelationships = responseJson.getArray("CustomerRelationships");
		if (customerRelationships == null)
			return;

		ArrayList<Resource> relationships = new ArrayList<Resource>();

		for (int i = 0; i < customerRelationships.size(); i++) {
			JsonObject cr = (JsonObject) customerRelationships.get(i);

			String customerNumber = cr.getString("customerNumber");
			String customerName = cr.getString("customerName");
			boolean joint = cr.getBoolean("jointRelationship");

			// Each relationship gets one resource; of its permissions, only ACCOUNT_OPEN adds a
			// flag. Every relationship must carry a permissions array, and every entry in it must
			// be a String.
			Resource r = new AccountResource();

			Vector<Object> permissions = cr.getArray("permissions");

			for (int j = 0; j < permissions.size(); j++) {
				String rTypeName = (String)permissions.get(j);
				if ("ACCOUNT_OPEN".equals(rTypeName))
					r.addPermission(Resource.RelationshipPermission.RELATIONSHIP_PERMISSION_OPEN_ACCOUNT);
			}
			relationships.add(r);
		}
		Objects.requireNonNull(this.accountRepository);
	}

	public final void loadIntercomSettings() {
		// When the response has no such object, nothing is read.
		JsonObject jsonData = responseJson.getObject("intercom");
		if (null != jsonData) {
			String uid = jsonData.getString("userId");
			String hash = jsonData.getString("userHashAndroid");
			String appId = jsonData.getString("applicationId");
			Objects.requireNonNull(this.accountRepository);
		}
	}

	public final void loadFunctionAuths() {
		// The array alternates names and count strings, so ["A","2","B","5"] gives {A=2, B=5}. An
		// odd length throws an index exception, a count that is not a number throws
		// NumberFormatException, and a repeated name keeps its last count.
		Vector jsonData = responseJson.getArray("functionAuths");
		HashMap<String, Integer> functionAuths = new HashMap<>();
		if (jsonData != null)
			for (int i = 0; i < jsonData.size(); i += 2)
				functionAuths.put((String) jsonData.get(i), Integer
						.parseInt((String) jsonData.get(i + 1)));
		// The session always receives a new map, which is empty when the response has no array.
		accountRepository.authorisationCounts = functionAuths;
	}

	public final void loadSasSettings() {
		// When the response has no such object, nothing is read.
		JsonObject jsonData = responseJson.getObject("sas");
		if (jsonData != null) {
			jsonData.getString("tenantId");
			jsonData.getString("loginToken");
			jsonData.getString("customerToken");
			Objects.requireNonNull(this.accountRepository);
		}
	}

	public final void loadNpsSurvey() {
		JsonObject jsonData = responseJson.getObject("npsSurvey");
		if (jsonData != null) {
			// The survey fields are stored in AccountKey fields with unrelated names; for example,
			// the survey URL goes into branchCode and the id into bankCode.
			AccountKey key = new AccountKey();
			key.branchCode = jsonData.getString("surveyUrl");
			key.bankCode = jsonData.getString("id");
			key.accountNumber = jsonData.getString("title");
			key.suffix = jsonData.getString("copy");
			key.type = jsonData.getString("termsAndConditionsUrl");
			key.name = jsonData.getString("exposablePersonIdForSurveyProvider");
			// The session key is replaced only when the survey object is present; otherwise the
			// earlier key stays.
			accountRepository.key = key;
		}
	}
}
