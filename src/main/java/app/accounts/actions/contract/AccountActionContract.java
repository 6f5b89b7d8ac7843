package app.accounts.actions.contract;

import android.content.Intent;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * Account action contract
 */
public interface AccountActionContract {

	/**
	 * Creates an intent for the relevant action based on an account
	 */
	Intent createIntent(Account account);

	/**
	 * Checks if the account's nickname can be modified
	 */
	boolean canModifyNickname(Account account);
}
