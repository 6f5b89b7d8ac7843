/*
 * Writes the payee code field's text into the record's name after each change, including changes
 * made by setText, so the record stays in step with the screen.
 */
package payment.details.view;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class PayeeCodeWatcher extends TextChangeListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public PayeeCodeWatcher(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        fragment.presenter.statementDetails.setName(fragment.payeeCode.getText().toString());
    }

}
