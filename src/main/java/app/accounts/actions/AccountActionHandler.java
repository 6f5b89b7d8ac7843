/*
 * Builds the intent that opens the edit-account screen for an account and decides whether that
 * account's nickname may be changed. The screen's base intent comes from the injected
 * EditAccountView, and this handler only adds the account number to it.
 */
package app.accounts.actions;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.accounts.actions.contract.AccountActionContract;
import app.accounts.editaccount.view.EditAccountView;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

public class AccountActionHandler implements AccountActionContract {
	public final EditAccountView accountIntents;

	public AccountActionHandler(@NonNull final EditAccountView accountIntents) {
		this.accountIntents = accountIntents;
	}

	@Override
	@NonNull
	public Intent createIntent(@NonNull final Account account) {
		final Intent intent = accountIntents.createEditAccountIntent();
		// The account number is stored under a fixed extra key, so any screen that reads it needs
		// this same key.
		intent.putExtra("ASBWAI", account.accountNumber);
		return intent;
	}

	@Override
	public boolean canModifyNickname(@NonNull final Account account) {
		return account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_MODIFYNICKNAME);
	}
}
