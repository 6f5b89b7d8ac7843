/*
 * Fetches the details of one account with a GET whose path carries accountIndex, and copies them
 * onto the session's matching Account. prepareResult reads the parsed plist under
 * AccountDetailsRequest then AccountDetails. It returns early, leaving the account untouched, if
 * either node or the session is missing. Balances are written only when the account holds the
 * balance permission. The accountType string then picks one subclass whose extra fields are filled
 * in.
 */
package app.network.queries;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import accounts.model.AccountSession;
import app.payments.currency.CurrencyRegistry;
import accounts.model.types.CifAccount;
import accounts.model.types.TermDepositAccount;
import app.core.DateUtil;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.TermLoanAccount;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;
import app.style.UiUtils;
import app.util.IntentBundleHelper;

@Deprecated
public class AccountDetailsQuery extends PlistQuery {
	public int accountIndex;

	@Override
	public String getPath() {
		// With accountIndex 7 the path ends in "accountDetails.htm?accountIndex=7"; prepareResult
		// looks up the account with the same index.
		return IntentBundleHelper.newStringBuilder("/app/xml/accountDetails.htm?accountIndex=").append(accountIndex).toString();
	}

	@Override
	public void prepareResult() {
		// The parent turns any top-level GeneralError into errorCode and errorMessage before the
		// account data is read.
		super.prepareResult();

		JsonObject request = ((JsonObject) result).getObject("AccountDetailsRequest");
		if(request == null)
			return;

		// Replaces errorCode, errorMessage and messages with what this request node carries,
		// resetting errorCode to 0 when it has no errors.
		applyResponse(request);

		JsonObject details = request.getObject("AccountDetails");
		if(details == null)
			return;

		AccountSession session = getSession();
		if(session == null)
			return;

		Account account = session.getAccountById(accountIndex);

		account.isAvailable = true;
		account.displayName = details.getString("accountNickname");
		account.branchCode = details.getString("productName");
		account.productName = details.getString("accountDescription");

		String value = details.getString("currency");
		// The currency is resolved once, and every money value below is parsed against it.
		Currency currency = CurrencyRegistry.getInstance().getCurrency(value);
		
		//only process and update balance if credentials permit
		if (account.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES))
		{
			value = details.getString("currentBalance");
			// Text that cannot be read as money is stored as a not-available value rather than
			// throwing.
			account.ledgerBalance = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("availableBalance");
			Money money = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
			// keep previous value if balance is hidden
			if(!account.balanceHidden)
				account.availableBalance = money;
		}

		account.productCode = details.getString("productCode");

		String type = details.getString("accountType");
		// The account object must already be an instance of the subclass named by accountType, or
		// the cast throws ClassCastException.
		if(type.equals("CIFAccount")) {
			CifAccount a = (CifAccount) account;
	
			value = details.getString("overdraftLimit");
			a.overdraftLimit = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("accruedCreditInterest");
			a.accruedCreditInterest = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("accruedDebitInterest");
			a.accruedDebitInterest = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("unclearedFunds");
			a.unclearedFunds = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("closingBalance");
			UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("lastStatementDate");
			StringUtil.parseDate(value);
		}
		else if(type.equals("CreditCardAccount") || type.equals("PersonalLoanAccount")) {
			CreditCardAccount a = (CreditCardAccount) account; 
	
			value = details.getString("closingBalance");
			a.creditLimit = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("minimumPaymentDue");
			a.dueAmount = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			Date date;
			value = details.getString("dateNextPaymentDue");
			date = StringUtil.parseDate(value);
			a.statementDate = date;
	
			value = details.getString("lastStatementDate");
			date = StringUtil.parseDate(value);
			a.lastPaymentDate = date;
	
			// A "PersonalLoanAccount" reads "financeLimit"; any other type reaching this branch
			// reads "creditLimit".
			value = details.getString(type.equals("PersonalLoanAccount") ? "financeLimit" : "creditLimit");
			a.lastPaymentAmount = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("lastPaymentReceived");
			date = StringUtil.parseDate(value);
			a.dueDate = date;
	
			value = details.getString("lastPaymentAmountReceived");
			a.minimumAmount = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
		}
		else if(type.equals("TermLoanAccount")) {
			TermLoanAccount a = (TermLoanAccount) account; 
	
			value = details.getString("nextPaymentDate");
			// A new entry is made on each response, so an old repayment never carries over.
			a.nextRepayment = a.new DatedBalanceEntry();
			SimpleDateFormat dateFormat = DateUtil.dateFormat;
			// A missing date leaves the entry's date null; otherwise the ISO text is parsed and
			// cut back to the start of that day.
			a.nextRepayment.date = (value == null ? null : DateUtil.jodaIsoDate.parseDateTime(value).withTimeAtStartOfDay());
			
			value = details.getString("paymentAmount");
			a.nextRepayment.amount = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
	
			value = details.getString("interestRate");
			// The rate is kept as exact decimal text such as "5.25", not as a float.
			a.interestRate = new BigDecimal(value);
	
			value = details.getString("initialBalance");
			a.principal = UiUtils.parseMoneyOrNotAvailable(BNZApplication.instance, value, currency);
		}
		else if(type.equals("TermDepositAccount")) {
			TermDepositAccount a = (TermDepositAccount) account; 
	
			a.interestPaymentMethod = details.getString("interestPaymentInstruction");
	
			a.principalPaymentMethod = details.getString("totalPaymentInstruction");
			
			value = details.getString("endDate");
			Date date = StringUtil.parseDate(value);
			a.maturityDate = date;
			
			value = details.getString("startDate");
			date = StringUtil.parseDate(value);
			a.startDate = date;
	
			value = details.getString("interestRate");
			// Unlike term loans, term deposit rates are parsed to a Float.
			a.interestRate = Float.valueOf(value);
		}
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
