/*
 * Wraps an ArrayList of accounts with positional access, iteration and a linear search by account
 * number.
 */
package accounts.model.store;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * An ordered list of accounts.
 */
public class AccountList implements Iterable<Account>, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The list is public and final, so callers can change it directly as well as through add.
	 */
	public final List<Account> accounts = new ArrayList<>();

	public void add(Account account) {
		accounts.add(account);
	}

	public int size() {
		return accounts.size();
	}

	public Account getAccount(int position) {
		// A position outside 0 to size()-1 throws IndexOutOfBoundsException.
		return accounts.get(position);
	}

	/** The account with this account number hash, or null. */
	public Account findAccount(String hash) {
		for (Account account : accounts) {
			// A null hash never matches, so findAccount(null) always returns null; among equal
			// numbers the first account wins.
			if (hash != null && hash.equals(account.accountNumber)) {
				return account;
			}
		}
		return null;
	}

	@NonNull
	@Override
	public Iterator<Account> iterator() {
		// This returns the backing list's own iterator, so calling remove on it changes this list.
		return accounts.iterator();
	}
}
