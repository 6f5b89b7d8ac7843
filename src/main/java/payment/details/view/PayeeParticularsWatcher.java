/*
 * Writes the payee particulars field's text into the record's code after each change, including
 * changes made by setText, so the record stays in step with the screen.
 */
package payment.details.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class PayeeParticularsWatcher extends TextChangeListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public PayeeParticularsWatcher(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.presenter.statementDetails.setCode(fragment.payeeParticulars.getText().toString());
    }

}
