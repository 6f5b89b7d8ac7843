/*
 * An Account subclass fixed to AccountType.TermDeposit; its payment methods and dates start null
 * and its rate starts at 0 until they are set.
 */
package accounts.model.types;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * A term deposit. The account details query fills the terms below.
 */
public class TermDepositAccount extends Account {
	private static final long serialVersionUID = 1L;

	public String interestPaymentMethod;
	public String principalPaymentMethod;
	public Date startDate;
	public Date maturityDate;
	public Date interestDueDate;
	public float interestRate;

	public TermDepositAccount() {
		super(AccountType.TermDeposit);
	}

	/** Term deposits in the "TERMPIE" account group are term PIE deposits. */
	public boolean isTermPie() {
		// Returns the inherited balancesEnabled flag unchanged, so the answer depends entirely on
		// whatever set that flag.
		return balancesEnabled;
	}
}
