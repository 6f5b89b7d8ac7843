/*
 * Account subclass that always reports the CreditCard kind and adds due, limit, last-payment,
 * minimum and statement values as plain public Money and Date fields.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

@SuppressWarnings("unused")
public class CreditCardAccount extends Account {

    public Money dueAmount;
    public Date dueDate;

    public Money creditLimit;
    public Money lastPaymentAmount;
    public Date lastPaymentDate;
    public Money minimumAmount;
    public Date statementDate;

    public enum HardshipStatus { HARDSHIP, HARDSHIP_MONITORING }

    public CreditCardAccount() {
        super(AccountType.CreditCard);
    }

    public boolean isLoanAdvance() {
        // Exact, case-sensitive match on either product code; a null productCode gives false.
        return "LADV".equals(productCode) || "LANY".equals(productCode);
    }

}
