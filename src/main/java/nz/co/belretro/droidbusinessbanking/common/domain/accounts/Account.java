/*
 * Holds the fields shared by every account kind and answers type, permission and balance-display
 * questions about them. A subclass passes its AccountType to the constructor, where it is set
 * once; the is... methods compare against it, and each allows... method asks the inherited
 * permission test about a single permission. The public fields carry no checks of their own and
 * are read by methods such as formatAvailableBalance, which turns the available balance into
 * display text. equals and hashCode rest only on the account number and the exact runtime class.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * This is a generic class for containing information common to all account types. All functionality
 * specific to the account type(s) are implemented in specialising classes (aka bounded contexts)
 * that provide more specific operations and attributes away from this root aggregator.
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public abstract class Account extends Resource implements Serializable {
	// Product codes that hasKnownAccountCode matches against; a null productCode matches none of
	// them.
	public static final String[] accountCodes = { "CGA", "BCG1", "HCG1" };

	public enum AccountType { CIF, CreditCard, TermDeposit, FCA, AUSMAQ, KiwiSaver, TermLoan }

	public String nickname;

	// ======== The following attributes are used to display accounts ======================== //

	public String displayName;
	public String accountNumber;
	public String branchCode;
	public String productName;
	public String productCode;
	public boolean isAvailable;
	public String formattedAccountNumber;

	// ======== The following attributes are used to display account balances ================= //

	public boolean balancesEnabled;
	public boolean balanceHidden;           // Show the balance text instead of the formatted balance
	public Currency currency;
	public Money availableBalance;
	public Money ledgerBalance;
	public Money currentBalance;

	public int count;

	// Set once at construction; every is... type check below compares against it, so a subclass
	// has to pass the kind it represents.
	@NonNull public final AccountType accountType;

	public Account(@NonNull AccountType accountType) {
		super();
		this.accountType = accountType;
	}

	public boolean allowsBillPayment() {
		// Delegates to the inherited permission check with one permission; unlike the two transfer
		// checks this method is not final, so a subclass may override it.
		return containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BILLPAYMENT);
	}

	public final boolean allowsFundsTransferFrom() {
		return containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM);
	}

	public final boolean allowsInternationalTransferFrom() {
		return containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_FROM);
	}

	public boolean allowsBalances() {
		return containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES);
	}

	@Nullable
	public String formatAvailableBalance(@NonNull Money.CurrencyCodePrefix currencyCodePrefix,
			@NonNull Money.CurrencyPrefix currencyPrefix,
			@NonNull Money.CurrencySuffix currencySuffix,
			@NonNull Money.ThousandsSeparator thousandsSeparator,
			@NonNull Money.NegativeAmountSymbol negativeAmountSymbol,
			@NonNull Money.FractionalDigits fractionalDigits) {
		// The suffix is read from string resources before the null test below, so the application
		// singleton must already be set even when availableBalance is null.
		final String suffix = " " + BNZApplication.instance.getApplicationContext()
				.getString(R.string.account_display_available_balance_suffix);
		// Three outcomes: null when there is no available balance; the balance's own text, without
		// the suffix, when the balance is hidden or already carries text; otherwise the formatted
		// amount followed by a space and the suffix.
		return (availableBalance == null) ? null
			   : (balanceHidden || availableBalance.hasText()) ? availableBalance.text
					 : availableBalance.format(currencyCodePrefix,
							 currencyPrefix,
							 currencySuffix,
							 thousandsSeparator,
							 negativeAmountSymbol,
							 fractionalDigits) + suffix;
	}

	@Override
	public boolean equals(@Nullable Object that) {
		if (this == that) return true;
		// Comparing getClass means a CreditCardAccount and a TermLoanAccount with the same number
		// are never equal.
		if (that == null || getClass() != that.getClass()) return false;
		final Account thatAccount = ((Account) that);
		// An account with a null number equals only itself, since the identity test above is then
		// the only way to return true.
		return (accountNumber != null && thatAccount.accountNumber != null)
				&& accountNumber.equals(thatAccount.accountNumber);
	}

	@Override
	public int hashCode() {
		// A null number hashes to 0, which stays consistent with equals because two distinct
		// null-numbered accounts are never equal.
		return (accountNumber == null) ? 0 : accountNumber.hashCode();
	}

	@NonNull
	public Currency getCurrency() {
		// Never returns null: an unset currency falls back to the base currency.
		return (currency == null) ? Currency.baseCurrency : currency;
	}

	public boolean hasCurrentBalance() {
		// BigDecimal.compareTo yields -1, 0 or 1, so >= 1 means the current amount is strictly
		// positive; e.g. 0.00 gives false, while 12.50 gives true provided the ledger amount is
		// also set.
		return (currentBalance != null && currentBalance.amount != null && currentBalance.amount
				.compareTo(BigDecimal.ZERO) >= 1) && (ledgerBalance != null && ledgerBalance.amount != null);
	}

	public boolean isCif() {
		return accountType == AccountType.CIF;
	}

	public boolean isCpiAccount() {
		// Needs both the CIF kind and an exact, case-sensitive product code match; a null
		// productCode gives false because the literal is the receiver.
		return this.isCif() && "CPI".equals(this.productCode);
	}

	public boolean isCreditCard() {
		return accountType == AccountType.CreditCard;
	}

	public boolean isFca() {
		return accountType == AccountType.FCA;
	}

	public boolean isKiwiSaver() {
		return accountType == AccountType.KiwiSaver;
	}

	public final boolean isHipAccount() {
		return this.isCif() && "HIP".equals(this.productCode);
	}

	public boolean isTermLoan() {
		return accountType == AccountType.TermLoan;
	}

	public boolean hasKnownAccountCode() {
		// Linear scan over accountCodes; calling equals on the constant keeps a null productCode
		// from throwing.
		for (String accountCode : accountCodes) {
			if (accountCode.equals(this.productCode)) return true;
		}
		return false;
	}

	/**
	 * Check if the balances are enabled and the balances permission is granted.
	 * @return true if the balances are enabled and permitted
	 */
	public boolean hasTermLoanBalances() {
		return balancesEnabled && containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES);
	}

}
