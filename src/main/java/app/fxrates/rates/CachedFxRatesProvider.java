/*
 * Sits in front of a network FxRatesSource and serves that source's last successful rates for up
 * to 15 seconds. refresh points the network source's delegate at networkCallback each time, then
 * either replays the cached response to target or asks the network. Successful network results
 * update cachedRates and cachedAt before being passed on. Errors are passed on and leave the cache
 * untouched.
 */
package app.fxrates.rates;

import androidx.annotation.NonNull;

import app.fxrates.model.FxRatesResponse;
import app.fxrates.rates.contracts.CachedFxRatesSource;
import app.fxrates.rates.contracts.FxRatesSource;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import org.joda.time.LocalDateTime;

import kotlin.jvm.internal.Intrinsics;

public final class CachedFxRatesProvider extends ServiceProxy <CachedFxRatesSource.FxRatesCallback> implements CachedFxRatesSource {
    public final FxRatesSource networkProvider;
    @NonNull
    public FxRatesResponse cachedRates = new FxRatesResponse();

    // Starts out already expired so the first refresh goes to the network.
    @NonNull
    public LocalDateTime cachedAt = LocalDateTime.now().minusSeconds(16);

    public CachedFxRatesProvider(@NonNull FxRatesSource fxRatesRequestProvider) {
        super(CachedFxRatesSource.FxRatesCallback.class);
        Intrinsics.checkNotNullParameter(this.networkProvider = fxRatesRequestProvider, "fxRatesRequestProvider");
    }

    @Override
    public void setDelegate(@NonNull FxRatesCallback delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        // target wraps the delegate in a proxy of targetClass, the FxRatesCallback type passed to
        // the superclass constructor.
        target = WeakProxies.newProxy(delegate, targetClass);
    }

    @Override
    public void refresh() {
        networkProvider.setDelegate(networkCallback);
        // Cached rates are reused for 15 seconds.
        if (!cachedRates.getFxRates().isEmpty() && !LocalDateTime.now().minusSeconds(15).isAfter(cachedAt)) {
            target.onRatesLoaded(cachedRates);
        } else {
            networkProvider.refresh();
        }
    }

    public final FxRatesSource.FxRatesCallback networkCallback = new FxRatesSource.FxRatesCallback() {
        @Override
        public void onRatesLoaded(@NonNull FxRatesResponse fxRates) {
            Intrinsics.checkNotNullParameter(fxRates, "fxRates");
            // Only successful loads replace the cache and its timestamp.
            cachedRates = fxRates;
            cachedAt = LocalDateTime.now();
            target.onRatesLoaded(fxRates);
        }

        @Override
        public void onError(int errorCode, @NonNull String errorMessage) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            target.onError(errorCode, errorMessage);
        }
    };


}
