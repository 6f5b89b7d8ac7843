/*
 * When executed, logs paymentStatusMoreInfo and asks the presenter's view to launch
 * WebViewActivity. The intent's wrapper bundle carries the title, content type Url, the URL and
 * the PaymentRetrying page-hit suffix.
 */
package app.payment.details.view;

import android.content.Intent;
import android.os.Bundle;

import app.util.IntentBundleHelper;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import nz.co.belretro.droidbusinessbanking.ui.WebViewActivity;

public class PaymentRetryInfoAction extends PaymentDetailsViewModel.PaymentDetailsAction {
    public final PaymentDetailsViewLogic presenter;
    public final String title;
    public final String url;

    public PaymentRetryInfoAction(final PaymentDetailsViewLogic presenter, final String title, final String url) {
        this.presenter = presenter;
        this.title = title;
        this.url = url;
    }

    @Override
    public void execute() {
        // Built from presenter.context, so the presenter must hold a Context by the time execute
        // runs.
        final Intent intent = new Intent(presenter.context, WebViewActivity.class);
        final Bundle bundle;
        // A freshly built intent has no extras, so here the bundle always comes from
        // IntentBundleHelper.
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        bundle.putString("WVBWWVT", title);
        bundle.putSerializable("WVBWWVCT", WebViewBundleWrapper.ContentType.Url);
        bundle.putString("WVBWWVC", url);
        bundle.putSerializable("WVBWWVAPHS", WebViewBundleWrapper.AnalyticsPageHitSuffix.PaymentRetrying);
        presenter.analytics.logWarning("PaymentDetails", "paymentStatusMoreInfo");
        // The presenter's view starts the activity, not this action; the analytics line above runs
        // first.
        presenter.target.launchIntent(intent);
    }
}
