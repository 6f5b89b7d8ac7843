/*
 * Removes characters matching the TransferFunds_NonNumericFilterRegex resource from each
 * from-amount value it receives and writes the result back to the field only when something was
 * removed.
 */
package app.transfer.form;

import androidx.annotation.NonNull;

import app.style.UiUtils;
import app.ui.callbacks.StringValueCallback;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Removes non numeric characters from the entered from amount.
 */
public class NumericFilterListener implements StringValueCallback {

    public final TransferFundsPresenter model;

    public NumericFilterListener(final TransferFundsPresenter model) {
        this.model = model;
    }

    @Override
    public void onStringValue(@NonNull final String value) {
        String val = value.replaceAll(model.context.getString(R.string.TransferFunds_NonNumericFilterRegex), "");

        // reverseDirection is set on every value, even when the filter changes nothing.
        model.reverseDirection = true;

        if (!UiUtils.equalsNullSafe(val, value)) {
            model.formState.fromAmountField.input.set(val);
        }
    }
}
