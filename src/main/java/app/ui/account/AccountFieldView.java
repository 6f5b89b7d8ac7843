/*
 * AccountFieldContract.bindWatcher drives this view: after each report it clears or shows the
 * error, then passes the verifier's answer to setAccountValid.
 */
package app.ui.account;

import android.view.View;

/**
 * An account number (or reference) form field as its checker sees it: errors, focus and whether
 * the entry is valid.
 */
public interface AccountFieldView {
    void showError(String errorMessage);

    void clearError();

    void setFocusListener(View.OnFocusChangeListener listener);

    void setAccountValid(boolean valid);
}
