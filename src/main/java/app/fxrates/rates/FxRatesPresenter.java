/*
 * Exposes cached FX rates as an ApiResult. refresh makes this object the cached provider's
 * delegate, marks it handled and asks for rates. Loaded rates complete it through succeed. Errors
 * complete it through fail with the code, the message and a null extra value.
 */
package app.fxrates.rates;

import androidx.annotation.NonNull;

import app.banking.server.query.ApiResult;
import app.fxrates.model.FxRatesResponse;
import app.fxrates.rates.contracts.CachedFxRatesSource;
import app.fxrates.rates.contracts.FxRatesContract;

import kotlin.jvm.internal.Intrinsics;

public final class FxRatesPresenter extends ApiResult<FxRatesResponse, Void>
        implements FxRatesContract, CachedFxRatesSource.FxRatesCallback {
    public final CachedFxRatesSource cachedProvider;

    public FxRatesPresenter(@NonNull CachedFxRatesSource fxRatesCachedRequestProvider) {
        Intrinsics.checkNotNullParameter(this.cachedProvider = fxRatesCachedRequestProvider,
                "fxRatesCachedRequestProvider");
    }

    @Override
    public void onRatesLoaded(@NonNull FxRatesResponse fxRates) {
        Intrinsics.checkNotNullParameter(fxRates, "fxRates");
        succeed(fxRates);
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        fail(errorCode, errorMessage, null);
    }

    @Override
    public void refresh() {
        cachedProvider.setDelegate(this);
        // Marked before cachedProvider.refresh, because a cached reply arrives synchronously
        // inside that call and reaches succeed.
        markHandled();
        cachedProvider.refresh();
    }
}
