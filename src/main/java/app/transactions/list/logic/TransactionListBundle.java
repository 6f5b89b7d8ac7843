package app.transactions.list.logic;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.core.BundleWrapper;

/**
 * This is a wrapper around the bundle holding the arguments of the transaction list
 */
public class TransactionListBundle extends BundleWrapper {
	/**
	 * Read in attachView for the saved filter mode and account id.
	 */
	public TransactionListBundle(@NonNull Bundle source) {
		super(source);
	}
}
