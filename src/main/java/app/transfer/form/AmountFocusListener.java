package app.transfer.form;

import android.view.View;

/**
 * Listener that tracks the focus of the from amount field.
 * On focus loss it formats the from amount field.
 */
public class AmountFocusListener implements View.OnFocusChangeListener {
    public final TransferFundsPresenter model;

    public AmountFocusListener(final TransferFundsPresenter model) {
        this.model = model;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {

        // Focus gates AmountTextWatcher2, which recalculates only while this field is focused.
        // Gaining focus also clears isStatementLoaded.
        model.isAccountsLoaded = hasFocus;
        if (!hasFocus) {
            // on focus loss, the from amount input gets formatted
            model.formatFromAmountInput();
        } else {
            model.isStatementLoaded = false;
        }
    }
}
