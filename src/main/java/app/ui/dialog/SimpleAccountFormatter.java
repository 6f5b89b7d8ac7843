/*
 * Picks the bank-account mask when the verifier reports a bank account, and the unknown mask for
 * everything else, card numbers included.
 */
package app.ui.dialog;

import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

public class SimpleAccountFormatter extends CardNumberTextWatcher {

  public final AccountNumberVerifier verifier = new AccountNumberVerifier();

  @Override
  public MaskConfig parseMask(final String accountNumber) {
    verifier.setAccountNumber(accountNumber);
    if (verifier.isBankAccount()) {
      return BANK_ACCOUNT;
    }
    return UNKNOWN_ACCOUNT;
  }
}
