/*
 * Opens the international fee screen for the current payment, passing only its payment id under
 * the wrapper bundle key. The fees fragment in this package reads the same "paymentId" key from a
 * wrapper bundle of the same name.
 */
package app.payment.international.details;

import android.content.Intent;
import android.view.View;

import app.payment.authorisation.PaymentDetailsInternationalPresenter;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalFeeActivity;
import app.util.IntentBundleHelper;

public class OpenFeeActivityClickListener implements View.OnClickListener {
    public final PaymentDetailsInternationalFragment view;

    public OpenFeeActivityClickListener(PaymentDetailsInternationalFragment view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PaymentDetailsInternationalPresenter presenter = this.view.presenter;
        Intent intent = new Intent(presenter.context, PaymentDetailsInternationalFeeActivity.class);
        // Reuse the wrapper bundle if present, otherwise create it
        (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).putString("paymentId", presenter.paymentId);
        // The screen is launched with no lookup or null check, so the id is passed even when no
        // payment matches it.
        presenter.view.launchActivity(intent);
    }
}
