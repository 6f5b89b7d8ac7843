/*
 * Opens the beneficiary details screen for the current payment, passing its rate details as a
 * serializable extra inside a wrapper bundle. The tap does nothing when the payment is missing,
 * has no rate details, or is a foreign currency transfer.
 */
package app.payment.international.details;

import android.content.Intent;
import android.view.View;

import app.payments.model4.RatedPayment;
import app.payment.authorisation.PaymentDetailsInternationalPresenter;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.BeneficiaryDetailsActivity;
import app.util.IntentBundleHelper;

public class BeneficiaryDetailsClickListener implements View.OnClickListener {
    public final PaymentDetailsInternationalFragment view;

    public BeneficiaryDetailsClickListener(PaymentDetailsInternationalFragment view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PaymentDetailsInternationalPresenter presenter = this.view.presenter;
        Intent intent = new Intent(presenter.context, BeneficiaryDetailsActivity.class);
        RatedPayment payment = (RatedPayment) presenter.paymentStore.getAccountByNumber(presenter.paymentId);
        // Transfers have no beneficiary to show
        if (payment != null && payment.rateDetails != null && !payment.isForeignCurrencyTransfer()) {
            (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                    : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).putSerializable("beneficiaryDetails", payment.rateDetails);
            // The intent is built before the checks but launched only when all three conditions
            // hold; otherwise the tap is silently ignored.
            presenter.view.launchActivity(intent);
        }
    }
}
