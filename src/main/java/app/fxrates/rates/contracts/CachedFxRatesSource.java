/*
 * Contract for a rates source that may answer from a cache. refresh reports loaded rates or an
 * error code to the callback given to setDelegate.
 */
package app.fxrates.rates.contracts;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.fxrates.model.FxRatesResponse;

public interface CachedFxRatesSource extends Disconnectable {
    void setDelegate(@NonNull FxRatesCallback delegate);
    void refresh();

    interface FxRatesCallback {
        void onRatesLoaded(@NonNull FxRatesResponse fxRates);
        void onError(int errorCode, @NonNull String errorMessage);
    }
}
