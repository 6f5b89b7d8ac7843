/*
 * Writes the payer code field's text into the record's branch after each change, including changes
 * made by setText, so the record stays in step with the screen.
 */
package payment.details.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class PayerCodeWatcher extends TextChangeListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public PayerCodeWatcher(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.presenter.statementDetails.setBranch(fragment.payerCode.getText().toString());
    }

}
