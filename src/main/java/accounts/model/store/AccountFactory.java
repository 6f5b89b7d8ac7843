/*
 * Maps the server's account type names to the Java classes that stand for them, filled once in the
 * constructor. One shared instance can be kept in the static field. Lookups by type name go
 * through accountClasses, while productClasses offers a per-type map from product code to class.
 */
package accounts.model.store;

import java.util.HashMap;
import java.util.Map;

import accounts.model.types.CifAccount;
import accounts.model.types.TermDepositAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.FcaAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.TermLoanAccount;

/**
 * The account class for each account type the server sends, and for some product codes of a type.
 */
public class AccountFactory {
	/**
	 * This field is not assigned in this class and stays null until something sets it.
	 */
	public static AccountFactory instance;

	/**
	 * The values are raw Class objects, so callers cast whatever they build from them; a type name
	 * with no entry gives null from get.
	 */
	public final Map<String, Class> accountClasses = new HashMap<>();
	/** Per account type, a class for some product codes; none are registered yet. */
	public final Map<String, Map<String, Class>> productClasses = new HashMap<>();

	public AccountFactory() {
		accountClasses.put("CIFAccount", CifAccount.class);
		accountClasses.put("CreditCardAccount", CreditCardAccount.class);
		// personal loans are read as credit cards (see AccountDetailsQuery)
		accountClasses.put("PersonalLoanAccount", CreditCardAccount.class);
		accountClasses.put("TermLoanAccount", TermLoanAccount.class);
		accountClasses.put("TermDepositAccount", TermDepositAccount.class);
		accountClasses.put("ForeignCurrencyAccount", FcaAccount.class);
	}
}
