/*
 * Copies the payer particulars, code and reference of the presenter's record into its payee code,
 * name and number, shows them in the payee fields and hides the keyboard. It does nothing unless
 * the presenter is editable, a flag set in onViewCreated. Setting the payee text also fires the
 * payee watchers, which write the same text back into the record.
 */
package payment.details.view;

import android.view.View;

import app.ui.picker.AccountRecord;

public class CopyDownClickListener implements View.OnClickListener {

    public final PaymentDetailsFragment fragment;

    /**
     * Constructor.
     */
    public CopyDownClickListener(final PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (this.fragment.presenter.editable) {
            AccountRecord statementDetails = this.fragment.presenter.statementDetails;
            statementDetails.setCode(statementDetails.type);
            statementDetails.setName(statementDetails.branch);
            statementDetails.setNumber(statementDetails.suffix);
            this.fragment.presenter.view.setPayeeParticularsText(this.fragment.presenter.statementDetails.type);
            this.fragment.presenter.view.setPayeeCodeText(this.fragment.presenter.statementDetails.branch);
            this.fragment.presenter.view.setPayeeReferenceText(this.fragment.presenter.statementDetails.suffix);
            this.fragment.presenter.view.hideKeyboard();
        }
    }

}
