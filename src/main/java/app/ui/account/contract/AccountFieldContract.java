/*
 * Checks account entries as the watcher reports them. bindWatcher replaces the watcher's listener,
 * so binding again drops the earlier listener. Each report builds a fresh AccountNumberVerifier.
 */
package app.ui.account.contract;

import app.data.Disconnectable;
import app.ui.account.AccountFieldView;
import app.ui.dialog.CardNumberTextWatcher;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

/**
 * Checks the entry of an account field; screens disconnect it when they close.
 */
public interface AccountFieldContract extends Disconnectable {

    /**
     * The watcher formats the field; each number it reports is checked (bank account or card
     * number check digits): an invalid one shows the field's message, an empty or valid one clears
     * it, and the view hears whether it is valid.
     */
    default void bindWatcher(AccountFieldView view, CardNumberTextWatcher watcher) {
        watcher.listener = accountNumber -> {
            boolean valid = new AccountNumberVerifier().setAccountNumber(accountNumber).isValid();
            // An empty entry never shows the error, whatever the verifier answers; setAccountValid
            // still receives that answer.
            if (valid || accountNumber.isEmpty()) {
                view.clearError();
            } else {
                // The message comes from the edit text's context, so the watcher's editText must
                // be set before the first non-empty invalid report.
                view.showError(watcher.editText.getContext().getString(R.string.AccountField_InvalidAccountNumber));
            }
            view.setAccountValid(valid);
        };
    }
}
