package app.ui.account;

import androidx.annotation.NonNull;

import app.ui.account.contract.AccountFieldContract;
import app.ui.dialog.CardNumberTextWatcher;
import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

/**
 * Checks an account number field as it is typed: a number that passes the verifier clears the
 * field's error and counts as valid; anything else counts as invalid.
 */
public class AccountFieldPresenter implements AccountFieldContract {
    public CardNumberTextWatcher watcher;

    @Override
    public void bindWatcher(@NonNull AccountFieldView view, @NonNull CardNumberTextWatcher watcher) {
        this.watcher = watcher;
        watcher.listener = accountNumber -> {
            boolean valid = new AccountNumberVerifier().setAccountNumber(accountNumber).isValid();
            if (valid) {
                view.clearError();
            }
            view.setAccountValid(valid);
        };
    }

    @Override
    public void disconnect() {
        if (watcher != null) {
            watcher.listener = null;
        }
    }
}
