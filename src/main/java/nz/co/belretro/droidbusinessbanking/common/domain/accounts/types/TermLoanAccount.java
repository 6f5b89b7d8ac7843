/*
 * Account subclass that always reports the TermLoan kind and adds interest rate, principal and
 * next repayment, plus enums that pair each constant with an upper-case string code.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.math.BigDecimal;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

import org.joda.time.DateTime;

public class TermLoanAccount extends Account {

	public enum OwningCustomerType {

		Individual("INDIVIDUAL"),
		Joint("JOINT"),
		NonPersonal("NON_PERSONAL");

		private String type;

		OwningCustomerType(@NonNull String type) {
			this.type = type;
		}
	}

	public enum PricingCategoryName {

		ResidentialOwner("RESIDENTIAL_OWNER"),
		ResidentialInvestor("RESIDENTIAL_INVESTOR"),
		Standard("STANDARD");

		private String name;

		PricingCategoryName(@NonNull String name) {
			this.name = name;
		}
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing TermLoanAccount, and Java
	 * serialization of it also writes that enclosing account.
	 */
	public class DatedBalance implements Serializable {
		public DateTime date;
		public Money amount;
	}

	public class DatedBalanceEntry extends DatedBalance { }

	public BigDecimal interestRate;

	public Money principal;

	public DatedBalanceEntry nextRepayment;

	public TermLoanAccount() {
		super(AccountType.TermLoan);
	}

}
