/*
 * Typed getters over the wrapped bundle for the two keys that PushSubscriptionProvider fills: a
 * SubscriptionList under PNSBW_SSRK and a SubscriptionRequest under PNSBW_SRK, each returned as
 * null when its key is absent.
 */
package app.push.subscription;

import androidx.annotation.Nullable;

import app.core.BundleWrapper;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;

public class SubscriptionBundle extends BundleWrapper {

    @Nullable
    public SubscriptionList getSubscriptionList() {
        return (SubscriptionList) this.bundle.getSerializable("PNSBW_SSRK");
    }


    @Nullable
    public SubscriptionRequest getSubscribeResult() {
        return (SubscriptionRequest) this.bundle.getSerializable("PNSBW_SRK");
    }


}
