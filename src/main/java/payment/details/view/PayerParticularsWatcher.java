/*
 * Writes the payer particulars field's text into the record's type after each change, including
 * changes made by setText, so the record stays in step with the screen.
 */
package payment.details.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class PayerParticularsWatcher extends TextChangeListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public PayerParticularsWatcher(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.presenter.statementDetails.setType(fragment.payerParticulars.getText().toString());
    }

}
