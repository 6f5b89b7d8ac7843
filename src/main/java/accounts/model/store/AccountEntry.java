/*
 * An immutable serializable group whose three fields are set once in the constructor, although the
 * AccountList it holds can still change.
 */
package accounts.model.store;

import java.io.Serializable;

/**
 * One account group of the login response: its name, its type code and its accounts.
 */
public class AccountEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String name;
	public final String label;
	public final AccountList accounts;

	public AccountEntry(String name, String label, AccountList accounts) {
		this.name = name;
		this.label = label;
		this.accounts = accounts;
	}
}
