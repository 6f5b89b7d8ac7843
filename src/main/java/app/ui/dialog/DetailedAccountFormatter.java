/*
 * Chooses a mask from the verifier's verdict on the text. A bank account wins first, then a card
 * of the common or Amex scheme. Any other card scheme, or unrecognised text, gets the unknown
 * mask. One verifier is reused and reset by each call.
 */
package app.ui.dialog;

import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

public class DetailedAccountFormatter extends CardNumberTextWatcher {

  public final AccountNumberVerifier verifier = new AccountNumberVerifier();

  @Override
  public MaskConfig parseMask(final String accountNumber) {
    verifier.setAccountNumber(accountNumber);
    if (verifier.isBankAccount()) {
      return BANK_ACCOUNT;
    }
    if (verifier.isCreditCard()) {
      AccountNumberVerifier.Scheme scheme = verifier.scheme;
      if (scheme == AccountNumberVerifier.Scheme.CommonCreditCard) {
        return CREDIT_CARD;
      }
      else if (scheme == AccountNumberVerifier.Scheme.AmexCreditCard) {
        return AMEX_CARD;
      }
    }
    return UNKNOWN_ACCOUNT;
  }
}
