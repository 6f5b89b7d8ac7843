/*
 * Records which PaymentDetailsBaseFragment subclass to show by storing it in the bundle held under
 * the "BundleWrapperBundle" extra of an intent.
 */
package app.payment.details.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.core.BundleWrapper;
import app.payment.details.PaymentDetailsBaseFragment;
import app.util.IntentBundleHelper;

public class PaymentDetailsFragmentIntents extends BundleWrapper {

    public static void putDetailsFragmentClass(@NonNull final Intent intent, @NonNull final Class<? extends PaymentDetailsBaseFragment> detailsFragmentClass) {
        final Bundle bundle;
        // Reuses an existing wrapper bundle, so keys that are already there survive; otherwise
        // IntentBundleHelper supplies one.
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        // Stored as a Serializable class, and a second call replaces the earlier value.
        bundle.putSerializable("paymentDetailsFragmentClass", detailsFragmentClass);
    }
}
