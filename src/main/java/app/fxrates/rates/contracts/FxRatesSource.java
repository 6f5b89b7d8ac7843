/*
 * Contract for the raw rates source. It mirrors CachedFxRatesSource, so CachedFxRatesProvider can
 * wrap one behind its own callback.
 */
package app.fxrates.rates.contracts;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.fxrates.model.FxRatesResponse;

public interface FxRatesSource extends Disconnectable {
    void setDelegate(@NonNull FxRatesCallback delegate);
    void refresh();

    interface FxRatesCallback {
        void onRatesLoaded(@NonNull FxRatesResponse fxRates);
        void onError(int errorCode, @NonNull String errorMessage);
    }
}
