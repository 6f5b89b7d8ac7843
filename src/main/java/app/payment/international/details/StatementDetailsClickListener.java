/*
 * Opens the statement details for the current payment's settlement info. Foreign currency
 * transfers go to the international transfer statement screen, and other payments go to the
 * general statement screen. A missing payment or missing settlement info is reported through the
 * presenter's error handler instead, with the payment id or the payment reference in the message.
 * The settlement info is passed as a serializable AccountSummary inside the wrapper bundle, under
 * a different key for each screen.
 */
package app.payment.international.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.picker.AccountSummary;
import app.payments.model4.RatedPayment;
import app.payment.authorisation.PaymentDetailsInternationalPresenter;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.StatementDetailsInternationalTransferActivity;
import nz.co.belretro.droidbusinessbanking.features.statementdetails.ui.StatementDetailsActivity;
import app.util.IntentBundleHelper;

public class StatementDetailsClickListener implements View.OnClickListener {
    public final PaymentDetailsInternationalFragment view;

    public StatementDetailsClickListener(PaymentDetailsInternationalFragment view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PaymentDetailsInternationalPresenter presenter = this.view.presenter;
        RatedPayment payment = (RatedPayment) presenter.paymentStore.getAccountByNumber(presenter.paymentId);
        if (payment == null) {
            presenter.handleError(IntentBundleHelper.newStringBuilder("Failed to find payment, payment index: ").append(presenter.paymentId).toString());
        } else if (payment.settlementInfo == null) {
            presenter.handleError(IntentBundleHelper.newStringBuilder("Failed to find payment statement details, payment : ").append(payment.reference).toString());
        } else {
            Intent intent;
            // Transfers open the international transfer statement screen
            if (payment.isForeignCurrencyTransfer()) {
                intent = new Intent(presenter.context, StatementDetailsInternationalTransferActivity.class);
                (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                        : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).putSerializable("SDIBWSD", (AccountSummary) payment.settlementInfo);
            } else {
                intent = new Intent(presenter.context, StatementDetailsActivity.class);
                Bundle bundleExtra;
                if (intent.hasExtra("BundleWrapperBundle")) {
                    bundleExtra = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    bundleExtra = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                }
                // The general screen also receives two boolean flags alongside the summary, one
                // true and one false; their effect depends on that screen.
                bundleExtra.putSerializable("SDBWSD", (AccountSummary) payment.settlementInfo);
                bundleExtra.putBoolean("SDBWLAF", true);
                bundleExtra.putBoolean("SDBWDPD", false);
            }
            // Both branches meet here, so each successful tap launches exactly one intent.
            presenter.view.launchActivity(intent);
        }
    }
}
