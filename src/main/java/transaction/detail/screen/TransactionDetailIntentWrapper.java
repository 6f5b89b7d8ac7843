/*
 * A BundleWrapper for the transaction detail Intent; it adds nothing, so all of its behaviour
 * comes from BundleWrapper.
 */
package transaction.detail.screen;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.core.BundleWrapper;

public class TransactionDetailIntentWrapper extends BundleWrapper {
    public TransactionDetailIntentWrapper(@NonNull Intent intent) {
        super(intent);
    }
}
