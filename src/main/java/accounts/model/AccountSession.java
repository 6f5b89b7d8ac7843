/*
 * Holds the logged-on customer's state in one shared static instance and offers lookups over its
 * flattened account list. load turns the account groups into a single AccountList, stores it and
 * only then notifies the refresh listeners, so a listener already sees the new accounts. Every
 * lookup returns null, or an empty list, while no accounts have been loaded. The two listener maps
 * use each listener as both key and value, which makes them work as identity sets.
 */
package accounts.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import accounts.model.store.AccountEntry;
import accounts.model.store.AccountEntryList;
import accounts.model.store.AccountList;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * The logged-on customer: user permissions, server date, customer fields and the account groups
 * the login response filled in. {@link #current} is the one live session.
 */
public class AccountSession extends Resource {
	private static final long serialVersionUID = 1L;

	/**
	 * This field is static and mutable with no locking, and clear sets it to null, so each read
	 * has to check for null.
	 */
	public static AccountSession current;

	/** Told when the session's accounts have been replaced. */
	public interface RefreshListener {
		void refresh();
	}

	/** Told when one account has changed, e.g. after a new nickname. */
	public interface AccountListener {
		void onAccount(Account account);
	}

	public Date date;
	/** The FX rate time to live, in seconds. */
	public int index;
	/** The CSRF token secret, sent back with every plist query. */
	public String label;
	public String name;
	public String owner;
	public boolean loaded;
	/** Whether the customer may log on with a PIN or fingerprint (the logon reply's PIN and touch logon permission). */
	public boolean biometricEnabled;
	/** Payments waiting for authorisation, by payment type code. */
	public HashMap<String, Integer> authorisationCounts = new HashMap<>();
	public AccountKey key;
	public AccountEntryList entries;
	public AccountList accounts;
	/** The queries running for this session. */
	public final List<Object> queries = new ArrayList<>();
	/**
	 * The key and the value are the same listener, so registering a listener twice keeps a single
	 * entry.
	 */
	public final HashMap<RefreshListener, RefreshListener> refreshListeners = new HashMap<>();
	public final HashMap<AccountListener, AccountListener> accountListeners = new HashMap<>();

	/** Ends the current session; queries still running then find no session. */
	public static void clear() {
		current = null;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The removal holds the list's own monitor; removing a query that is not in the list does
	 * nothing.
	 */
	public void removeQuery(Object query) {
		synchronized (queries) {
			queries.remove(query);
		}
	}

	/** Takes the account groups as the session's accounts, in group order, and tells the refresh listeners. */
	public void load(AccountEntryList entries) {
		// The flat list is built completely before either field is replaced, so the entries and
		// accounts fields change together.
		AccountList all = new AccountList();
		for (AccountEntry entry : entries.entries) {
			for (Account account : entry.accounts) {
				all.add(account);
			}
		}
		this.entries = entries;
		this.accounts = all;
		// The loop iterates over a copy of the keys, so a listener can register or unregister
		// listeners during refresh without a ConcurrentModificationException.
		for (RefreshListener listener : new ArrayList<>(refreshListeners.keySet())) {
			listener.refresh();
		}
	}

	/** The account with this account number hash, or null. */
	public Account getAccountByName(String hash) {
		// accounts stays null until load runs; findAccount then compares the hash with each
		// account's accountNumber.
		return accounts == null ? null : accounts.findAccount(hash);
	}

	/** The account with this server account index, or null. */
	public Account getAccountById(int index) {
		if (accounts != null) {
			for (Account account : accounts) {
				// The match is on the account's count field; the first match in session order
				// wins.
				if (account.count == index) {
					return account;
				}
			}
		}
		return null;
	}

	/**
	 * The accounts that hold any of the given permissions (every account for none), in session
	 * order: the transfer pickers ask for domestic or international transfer accounts in one list.
	 */
	public AccountList filterAccounts(Permission... permissions) {
		AccountList result = new AccountList();
		if (accounts != null) {
			for (Account account : accounts) {
				// A call with no arguments, filterAccounts(), copies every account; otherwise
				// containsAnyPermission decides for each account.
				if (permissions.length == 0 || account.containsAnyPermission(permissions)) {
					result.add(account);
				}
			}
		}
		return result;
	}
}
