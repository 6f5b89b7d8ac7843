/*
 * Set of three direct debit settings: NONE, MINIMUM or FULL.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts;

public enum CreditCardPaymentInformation$DirectDebitSetup {
    NONE,
    MINIMUM,
    FULL
}
