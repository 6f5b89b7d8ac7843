/*
 * An Account subclass fixed to AccountType.CIF by its constructor; it adds four Money figures that
 * stay null until something sets them.
 */
package accounts.model.types;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

/**
 * A transaction or savings account (CIF). The account details query fills the figures below.
 */
public class CifAccount extends Account {
	private static final long serialVersionUID = 1L;

	public Money overdraftLimit;
	public Money accruedCreditInterest;
	public Money accruedDebitInterest;
	public Money unclearedFunds;

	public CifAccount() {
		super(AccountType.CIF);
	}
}
