/*
 * Handles a tap on the authorise control by looking up the current payment through the fragment's
 * presenter and choosing one of three routes. A missing or non-international payment goes to the
 * presenter's error handler. A foreign currency transfer whose rate is still current is authorised
 * at once. A transfer with a stale rate, and every other international payment, sets the
 * authorising flag, shows a progress message and starts a load first.
 */
package app.payment.international.details;

import android.view.View;

import app.payments.model4.RatedPayment;
import app.payment.authorisation.PaymentDetailsInternationalPresenter;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import app.util.IntentBundleHelper;

public class AuthoriseClickListener implements View.OnClickListener {
    public final PaymentDetailsInternationalFragment view;

    public AuthoriseClickListener(PaymentDetailsInternationalFragment view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The presenter is read at tap time, not at construction, so the listener uses whichever
        // presenter the fragment holds at that moment.
        PaymentDetailsInternationalPresenter presenter = this.view.presenter;
        presenter.analytics.trackEvent("Authorise", "SelectPaymentAuthorisation", presenter.analyticsLabel);
        BasePayment payment = presenter.paymentStore.getAccountByNumber(presenter.paymentId);
        // The cast below depends on isInternational() being true; a null lookup or a domestic
        // payment falls through to the error branch.
        if (payment != null && payment.isInternational()) {
            RatedPayment ratedPayment = (RatedPayment) payment;
            if (ratedPayment.isForeignCurrencyTransfer()) {
                // needsRateRefresh is given the store's last update time; authorisation is
                // deferred only when it returns true.
                if (ratedPayment.needsRateRefresh(presenter.paymentStore.getLastUpdated())) {
                    // The rate has to be fetched again before authorising
                    presenter.authorising = true;
                    presenter.view.setProgressMessage(presenter.context.getString(R.string.PaymentDetailsInternational_PreAuthorisationDialogMessage));
                    presenter.rateService.loadTransferDetails(ratedPayment);
                } else {
                    presenter.authorise(ratedPayment);
                }
            } else {
                // International payments that are not transfers always reload their details before
                // authorising, with the same flag and progress message as the stale-rate branch.
                presenter.authorising = true;
                presenter.view.setProgressMessage(presenter.context.getString(R.string.PaymentDetailsInternational_PreAuthorisationDialogMessage));
                presenter.authorisationService.loadPaymentDetails(presenter.paymentId);
            }
        } else {
            // The error text is built from a fixed prefix followed by the payment id that failed
            // to resolve.
            presenter.handleError(IntentBundleHelper.newStringBuilder("Failed to find payment, payment index: ").append(presenter.paymentId).toString());
        }
    }
}
