package app.ui.account.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.ui.account.AccountFieldView;
import app.ui.dialog.CardNumberTextWatcher;

/**
 * Checks the entry of an account field; screens disconnect it when they close.
 */
public interface AccountFieldContract extends Disconnectable {
    /**
     * Checks each number the field's formatting watcher reports and tells the view whether it is
     * valid (AccountFieldPresenter); by default nothing is checked.
     */
    default void bindWatcher(@NonNull AccountFieldView view, @NonNull CardNumberTextWatcher watcher) {
    }
}
