/*
 * Supplies a new PaymentDtoMapper on each get call, built from whatever Context the injected
 * provider returns at that moment.
 */
package ap.model;

import android.content.Context;

import javax.inject.Provider;

public final class AutomaticPaymentsServiceFactory implements Provider {

    public final Provider<Context> contextProvider;

    public AutomaticPaymentsServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * The Provider is raw, so get returns Object and callers must cast to the mapper type.
     */
    public Object get() {
        Context ctx = this.contextProvider.get();
        return new PaymentDtoMapper(ctx);
    }
}
