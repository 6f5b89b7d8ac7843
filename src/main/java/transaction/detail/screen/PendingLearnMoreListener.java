/*
 * Opens the pending-payment "learn more" web page when this action runs. It borrows everything
 * from its PendingTransactionPresenter: the analytics sink for the log entry, the context for the
 * two strings, and the presenter's navigator target to start the activity. The presenter has to be
 * constructed first, because it is passed in here and kept for every later execute call.
 */
package transaction.detail.screen;

import android.content.Intent;
import android.os.Bundle;

import app.payment.details.view.PaymentDetailsViewModel;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import nz.co.belretro.droidbusinessbanking.ui.WebViewActivity;

import app.util.IntentBundleHelper;

public final class PendingLearnMoreListener extends PaymentDetailsViewModel.PaymentDetailsAction {
    public final PendingTransactionPresenter presenter;

    public PendingLearnMoreListener(PendingTransactionPresenter pendingTransactionPresenter) {
        super();
        this.presenter = pendingTransactionPresenter;
    }

    @Override
    public final void execute() {
        PendingTransactionPresenter pendingTransactionPresenter = this.presenter;
        // The analytics entry is written before the intent is built, so it is logged even if
        // starting the activity then fails.
        pendingTransactionPresenter.analyticsProvider.logWarning("Transactions", "PendingTransactionLearnMoreSelected");
        Intent intent = new Intent(pendingTransactionPresenter.context, WebViewActivity.class);
        // The web view settings go into a nested bundle stored under "BundleWrapperBundle", which
        // is reused if the intent already has one and created otherwise.
        Bundle bundle;
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        // The bundle gets four entries: the content type (Url), the URL and page title read from
        // string resources, and the analytics page suffix for pending payments.
        bundle.putSerializable("WVBWWVCT", WebViewBundleWrapper.ContentType.Url);
        bundle.putString("WVBWWVC",
                pendingTransactionPresenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Merchant_LearnMoreWebViewUrl));
        bundle.putString("WVBWWVT",
                pendingTransactionPresenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Merchant_LearnMoreWebViewTitle));
        bundle.putSerializable("WVBWWVAPHS", WebViewBundleWrapper.AnalyticsPageHitSuffix.PaymentPending);
        // The activity is started through the presenter's navigator, not through the context, so
        // whatever object is behind the presenter's target decides how it is launched.
        pendingTransactionPresenter.target.startActivity(intent);
    }
}
