/*
 * Writes the payee reference field's text into the record's number after each change, including
 * changes made by setText, so the record stays in step with the screen.
 */
package payment.details.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class PayeeReferenceWatcher extends TextChangeListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public PayeeReferenceWatcher(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.presenter.statementDetails.setNumber(fragment.payeeReference.getText().toString());
    }

}
